package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another. */
public class SequenceEntityModifier implements IEntityModifier {
    private final IEntityModifier[] mModifiers;
    private int mCurrent;

    public SequenceEntityModifier(IEntityModifier... pModifiers) {
        mModifiers = pModifiers;
    }

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        while (mCurrent < mModifiers.length) {
            pSecondsElapsed = mModifiers[mCurrent].onUpdate(pSecondsElapsed, pItem);
            if (!mModifiers[mCurrent].isFinished())
                return 0;
            mCurrent++;
        }
        return pSecondsElapsed;
    }

    @Override
    public boolean isFinished() { return mCurrent >= mModifiers.length; }

    @Override
    public void reset() {
        mCurrent = 0;
        for (IEntityModifier modifier : mModifiers)
            modifier.reset();
    }
}
