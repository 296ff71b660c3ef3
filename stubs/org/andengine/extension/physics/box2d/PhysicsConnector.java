package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's PhysicsConnector: puts the entity where its body is (32 pixels to the metre). */
public class PhysicsConnector implements IUpdateHandler {
    private final IEntity mEntity;
    private final Body mBody;
    private final boolean mUpdatePosition;

    public PhysicsConnector(IEntity pEntity, Body pBody, boolean pUpdatePosition, boolean pUpdateRotation) {
        mEntity = pEntity;
        mBody = pBody;
        // The rotation flag is dropped; AndEngine's PhysicsConnector also copies the body's angle
        // to the entity when it is set.
        mUpdatePosition = pUpdatePosition;
    }

    public Body getBody() { return mBody; }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (mUpdatePosition)
            mEntity.setPosition(mBody.getPosition().x * PhysicsFactory.PIXEL_TO_METER_RATIO, mBody.getPosition().y * PhysicsFactory.PIXEL_TO_METER_RATIO);
    }

    @Override
    public void reset() {
    }
}
