package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's LoopEntityModifier: repeats a modifier a number of times, or forever. */
public class LoopEntityModifier implements IEntityModifier {
    private final IEntityModifier mModifier;
    private final int mLoopCount;
    private final IEntityModifierListener mListener;
    private int mLoop;

    public LoopEntityModifier(IEntityModifier pModifier) {
        this(pModifier, -1, null);
    }

    public LoopEntityModifier(IEntityModifier pModifier, int pLoopCount) {
        this(pModifier, pLoopCount, null);
    }

    public LoopEntityModifier(IEntityModifier pModifier, int pLoopCount, IEntityModifierListener pListener) {
        mModifier = pModifier;
        mLoopCount = pLoopCount;
        mListener = pListener;
    }

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        while (!isFinished()) {
            float left = mModifier.onUpdate(pSecondsElapsed, pItem);
            if (!mModifier.isFinished())
                return 0;
            mLoop++;
            if (isFinished()) {
                // This listener is told only of the finish, while AndEngine's LoopEntityModifier
                // also reports when it starts.
                if (mListener != null)
                    mListener.onModifierFinished(this, pItem);
                return left;
            }
            mModifier.reset();
            if (left <= 0 || left == pSecondsElapsed)
                return 0;
            pSecondsElapsed = left;
        }
        return pSecondsElapsed;
    }

    @Override
    public boolean isFinished() { return mLoopCount >= 0 && mLoop >= mLoopCount; }

    @Override
    public void reset() {
        mLoop = 0;
        mModifier.reset();
    }
}
