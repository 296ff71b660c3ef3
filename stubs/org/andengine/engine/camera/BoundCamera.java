package org.andengine.engine.camera;

/** Stand-in for AndEngine's BoundCamera: while bounds are enabled, the chase keeps the view inside them. */
public class BoundCamera extends Camera {
    private float mBoundsXMin, mBoundsXMax, mBoundsYMin, mBoundsYMax;
    private boolean mBoundsEnabled;

    public BoundCamera(float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY, pWidth, pHeight);
    }

    public void setBounds(float pXMin, float pYMin, float pXMax, float pYMax) {
        mBoundsXMin = pXMin;
        mBoundsYMin = pYMin;
        mBoundsXMax = pXMax;
        mBoundsYMax = pYMax;
    }

    public void setBoundsEnabled(boolean pBoundsEnabled) { mBoundsEnabled = pBoundsEnabled; }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        super.onUpdate(pSecondsElapsed);
        // Clamping happens only after a chase update, while AndEngine's BoundCamera also clamps
        // any setCenter call while bounds are enabled.
        if (mBoundsEnabled && getChaseEntity() != null)
            setCenter(clamp(getCenterX(), mBoundsXMin, mBoundsXMax, getWidth()), clamp(getCenterY(), mBoundsYMin, mBoundsYMax, getHeight()));
    }

    private static float clamp(float pCenter, float pMin, float pMax, float pSize) {
        return Math.max(pMin + pSize / 2, Math.min(pMax - pSize / 2, pCenter));
    }
}
