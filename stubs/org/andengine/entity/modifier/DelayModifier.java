package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's DelayModifier: waits, telling its listener at start and end. */
public class DelayModifier extends EntityModifier {
    public DelayModifier(float pDuration, IEntityModifierListener pListener) {
        super(pDuration, pListener);
    }

    @Override
    protected void onApply(IEntity pItem, float pPercentage) {
    }
}
