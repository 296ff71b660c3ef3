package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.adt.color.Color;

import java.util.ArrayList;

/**
 * Stand-in for AndEngine's Entity (GLES2-AnchorCenter): a scene graph node in plain Java, with no
 * renderer. The position is the centre; a child's position is measured from its parent's
 * bottom-left corner.
 */
public class Entity implements IEntity {
    protected float mX, mY, mWidth, mHeight;
    protected float mScaleX = 1, mScaleY = 1, mScaleCenterX = 0.5f, mScaleCenterY = 0.5f;
    protected float mAlpha = 1;
    protected Color mColor = new Color(1, 1, 1);
    protected boolean mVisible = true, mDisposed, mIgnoreUpdate;
    protected Entity mParent;
    protected final ArrayList<Entity> mChildren = new ArrayList<>();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<>();

    public Entity() {
    }

    public Entity(float pX, float pY) {
        this(pX, pY, 0, 0);
    }

    public Entity(float pX, float pY, float pWidth, float pHeight) {
        mX = pX;
        mY = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getX() { return mX; }

    public float getY() { return mY; }

    public void setX(float pX) { mX = pX; }

    public void setY(float pY) { mY = pY; }

    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getWidth() { return mWidth; }

    public float getHeight() { return mHeight; }

    public void setScale(float pScale) {
        mScaleX = mScaleY = pScale;
    }

    public void setScaleCenterY(float pScaleCenterY) { mScaleCenterY = pScaleCenterY; }

    public float getAlpha() { return mAlpha; }

    public void setAlpha(float pAlpha) { mAlpha = pAlpha; }

    public Color getColor() { return mColor; }

    public void setColor(Color pColor) {
        mColor = pColor;
        // Keeps a reference to the caller's Color, so later changes to that object show here,
        // while AndEngine copies the values.
        mAlpha = pColor.getAlpha();
    }

    public boolean isVisible() { return mVisible; }

    public void setVisible(boolean pVisible) { mVisible = pVisible; }

    public void setIgnoreUpdate(boolean pIgnoreUpdate) { mIgnoreUpdate = pIgnoreUpdate; }

    public Entity getParent() { return mParent; }

    public boolean hasParent() { return mParent != null; }

    public int getChildCount() { return mChildren.size(); }

    public Entity getChildByIndex(int pIndex) { return mChildren.get(pIndex); }

    public void attachChild(Entity pEntity) {
        if (pEntity.mParent != null)
            throw new IllegalStateException("pEntity '" + pEntity.getClass().getSimpleName() + "' already has a parent");
        mChildren.add(pEntity);
        pEntity.mParent = this;
    }

    public boolean detachChild(Entity pEntity) {
        if (!mChildren.remove(pEntity))
            return false;
        pEntity.mParent = null;
        return true;
    }

    public boolean detachSelf() {
        return mParent != null && mParent.detachChild(this);
    }

    public void detachChildren() {
        for (Entity child : new ArrayList<>(mChildren))
            detachChild(child);
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }

    public void clearUpdateHandlers() { mUpdateHandlers.clear(); }

    public void registerEntityModifier(IEntityModifier pEntityModifier) { mEntityModifiers.add(pEntityModifier); }

    public void clearEntityModifiers() { mEntityModifiers.clear(); }

    public boolean isDisposed() { return mDisposed; }

    public void dispose() { mDisposed = true; }

    public final void onUpdate(float pSecondsElapsed) {
        if (!mIgnoreUpdate)
            onManagedUpdate(pSecondsElapsed);
    }

    /** Handlers and modifiers removed by an earlier one in the same frame do not run. */
    protected void onManagedUpdate(float pSecondsElapsed) {
        for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers))
            if (mUpdateHandlers.contains(handler))
                handler.onUpdate(pSecondsElapsed);
        for (IEntityModifier modifier : new ArrayList<>(mEntityModifiers)) {
            if (!mEntityModifiers.contains(modifier))
                continue;
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished())
                mEntityModifiers.remove(modifier);
        }
        for (Entity child : new ArrayList<>(mChildren))
            child.onUpdate(pSecondsElapsed);
    }

    /** Maps a point of the scene (the root's parent space) into this entity's local space. */
    public float[] convertSceneToLocalCoordinates(float pX, float pY) {
        // Maps through position and scale only, while AndEngine's transformation also covers
        // rotation and skew.
        float[] p = mParent == null ? new float[]{pX, pY} : mParent.convertSceneToLocalCoordinates(pX, pY);
        float cx = mScaleCenterX * mWidth, cy = mScaleCenterY * mHeight;
        return new float[]{(p[0] - (mX - mWidth * 0.5f) - cx) / mScaleX + cx,
                (p[1] - (mY - mHeight * 0.5f) - cy) / mScaleY + cy};
    }

    /** Maps a point of this entity's local space into the scene. */
    public float[] convertLocalToSceneCoordinates(float pX, float pY) {
        float cx = mScaleCenterX * mWidth, cy = mScaleCenterY * mHeight;
        // Position and scale are the only transforms applied, while AndEngine's mapping also
        // includes rotation and skew.
        float x = mX - mWidth * 0.5f + cx + (pX - cx) * mScaleX, y = mY - mHeight * 0.5f + cy + (pY - cy) * mScaleY;
        return mParent == null ? new float[]{x, y} : mParent.convertLocalToSceneCoordinates(x, y);
    }
}
