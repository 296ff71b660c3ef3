package org.andengine.input.touch;

/** Stand-in for AndEngine's TouchEvent: an action at a point, in the coordinates of the scene it is sent to. */
public class TouchEvent {
    public static final int ACTION_DOWN = 0, ACTION_UP = 1, ACTION_MOVE = 2;
    private final int mAction;
    private final float mX, mY;

    public TouchEvent(int pAction, float pX, float pY) {
        mAction = pAction;
        mX = pX;
        mY = pY;
    }

    public float getX() { return mX; }

    public float getY() { return mY; }

    public boolean isActionDown() { return mAction == ACTION_DOWN; }

    public boolean isActionUp() { return mAction == ACTION_UP; }

    public boolean isActionMove() { return mAction == ACTION_MOVE; }
}
