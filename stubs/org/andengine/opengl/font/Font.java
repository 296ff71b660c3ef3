package org.andengine.opengl.font;

/** Stand-in for AndEngine's Font: only its size matters without a renderer. */
public class Font {
    private final float mSize;

    Font(float pSize) {
        mSize = pSize;
    }

    public float getSize() { return mSize; }

    public void load() {
    }
}
