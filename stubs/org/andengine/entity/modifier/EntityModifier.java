package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's timed entity modifier: runs for a duration, telling its listener. */
public abstract class EntityModifier implements IEntityModifier {
    protected final float mDuration;
    /**
     * Takes one listener, fixed at construction, while AndEngine's modifiers also let listeners be
     * added and removed later.
     */
    private final IEntityModifierListener mListener;
    private float mElapsed;
    private boolean mStarted, mFinished;

    protected EntityModifier(float pDuration, IEntityModifierListener pListener) {
        mDuration = pDuration;
        mListener = pListener;
    }

    /** Applies the state at the fraction of the duration that has passed. */
    protected abstract void onApply(IEntity pItem, float pPercentage);

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished)
            return pSecondsElapsed;
        if (!mStarted) {
            mStarted = true;
            if (mListener != null)
                mListener.onModifierStarted(this, pItem);
        }
        float used = Math.min(pSecondsElapsed, mDuration - mElapsed);
        mElapsed += used;
        onApply(pItem, mDuration == 0 ? 1 : mElapsed / mDuration);
        if (mElapsed >= mDuration) {
            mFinished = true;
            if (mListener != null)
                mListener.onModifierFinished(this, pItem);
        }
        return pSecondsElapsed - used;
    }

    @Override
    public boolean isFinished() { return mFinished; }

    @Override
    public void reset() {
        mElapsed = 0;
        mStarted = mFinished = false;
    }
}
