package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's AlphaModifier: fades linearly from one alpha to another. */
public class AlphaModifier extends EntityModifier {
    private final float mFrom, mTo;

    public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
        super(pDuration, null);
        mFrom = pFromAlpha;
        mTo = pToAlpha;
    }

    @Override
    protected void onApply(IEntity pItem, float pPercentage) {
        pItem.setAlpha(mFrom + (mTo - mFrom) * pPercentage);
    }
}
