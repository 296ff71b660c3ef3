package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's Camera: the visible rectangle of the scene, its HUD and the entity it chases. */
public class Camera {
    protected float mXMin, mXMax, mYMin, mYMax;
    private HUD mHUD;
    private IEntity mChaseEntity;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        mXMin = pX;
        mXMax = pX + pWidth;
        mYMin = pY;
        mYMax = pY + pHeight;
    }

    public float getXMin() { return mXMin; }

    public float getYMin() { return mYMin; }

    public float getWidth() { return mXMax - mXMin; }

    public float getHeight() { return mYMax - mYMin; }

    public float getCenterX() { return (mXMin + mXMax) * 0.5f; }

    public float getCenterY() { return (mYMin + mYMax) * 0.5f; }

    public void setCenter(float pCenterX, float pCenterY) {
        float dx = pCenterX - getCenterX(), dy = pCenterY - getCenterY();
        mXMin += dx;
        mXMax += dx;
        mYMin += dy;
        mYMax += dy;
    }

    public HUD getHUD() { return mHUD; }

    public void setHUD(HUD pHUD) { mHUD = pHUD; }

    public IEntity getChaseEntity() { return mChaseEntity; }

    public void setChaseEntity(IEntity pChaseEntity) { mChaseEntity = pChaseEntity; }

    /**
     * Uses the entity's own x, y and size as given, ignoring parent offsets and scale, while
     * AndEngine checks the entity's scene coordinates.
     */
    public boolean isEntityVisible(IEntity pEntity) {
        return pEntity.getX() + pEntity.getWidth() / 2 >= mXMin && pEntity.getX() - pEntity.getWidth() / 2 <= mXMax
                && pEntity.getY() + pEntity.getHeight() / 2 >= mYMin && pEntity.getY() - pEntity.getHeight() / 2 <= mYMax;
    }

    public void onUpdate(float pSecondsElapsed) {
        if (mHUD != null)
            mHUD.onUpdate(pSecondsElapsed);
        if (mChaseEntity != null)
            setCenter(mChaseEntity.getX(), mChaseEntity.getY());
    }
}
