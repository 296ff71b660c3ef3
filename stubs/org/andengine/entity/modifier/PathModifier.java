package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's PathModifier: moves along a path at an even speed. */
public class PathModifier extends EntityModifier {
    private final Path mPath;

    public PathModifier(float pDuration, Path pPath, IEntityModifierListener pListener) {
        super(pDuration, pListener);
        mPath = pPath;
    }

    @Override
    protected void onApply(IEntity pItem, float pPercentage) {
        float[] xs = mPath.mX, ys = mPath.mY;
        float left = mPath.getLength() * pPercentage;
        for (int i = 1; i < mPath.mCount; i++) {
            float segment = (float) Math.hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1]);
            if (left <= segment || i == mPath.mCount - 1) {
                float f = segment == 0 ? 1 : Math.min(1, left / segment);
                pItem.setPosition(xs[i - 1] + (xs[i] - xs[i - 1]) * f, ys[i - 1] + (ys[i] - ys[i - 1]) * f);
                return;
            }
            left -= segment;
        }
    }

    public static class Path {
        private final float[] mX, mY;
        private int mCount;

        public Path(int pLength) {
            mX = new float[pLength];
            mY = new float[pLength];
        }

        public Path to(float pX, float pY) {
            mX[mCount] = pX;
            mY[mCount++] = pY;
            return this;
        }

        public int getSize() { return mCount; }

        public float[] getCoordinatesX() { return mX; }

        public float[] getCoordinatesY() { return mY; }

        float getLength() {
            float length = 0;
            for (int i = 1; i < mCount; i++)
                length += (float) Math.hypot(mX[i] - mX[i - 1], mY[i] - mY[i - 1]);
            return length;
        }
    }
}
