package org.andengine.util.adt.color;

/** Stand-in for AndEngine's Color. */
public class Color {
    public static final Color WHITE = new Color(1, 1, 1), BLACK = new Color(0, 0, 0),
            TRANSPARENT = new Color(0, 0, 0, 0);
    private final float mRed, mGreen, mBlue, mAlpha;

    public Color(float pRed, float pGreen, float pBlue) {
        this(pRed, pGreen, pBlue, 1);
    }

    public Color(float pRed, float pGreen, float pBlue, float pAlpha) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
        mAlpha = pAlpha;
    }

    public float getAlpha() { return mAlpha; }
}
