package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's MoveYModifier: moves linearly from one Y to another. */
public class MoveYModifier extends EntityModifier {
    private final float mFromY, mToY;

    public MoveYModifier(float pDuration, float pFromY, float pToY) {
        this(pDuration, pFromY, pToY, null);
    }

    public MoveYModifier(float pDuration, float pFromY, float pToY, IEntityModifierListener pListener) {
        super(pDuration, pListener);
        mFromY = pFromY;
        mToY = pToY;
    }

    @Override
    protected void onApply(IEntity pItem, float pPercentage) {
        pItem.setY(mFromY + (mToY - mFromY) * pPercentage);
    }
}
