package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;

/**
 * Stand-in for AndEngine's Scene: an entity root with touch areas and one child scene. A child
 * scene set with modal update stops this scene's update; set with modal touch, it takes every
 * touch.
 */
public class Scene extends Entity {
    private Scene mChildScene;
    private boolean mChildSceneModalUpdate, mChildSceneModalTouch;
    private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<>();
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private ITouchArea mBoundTouchArea;

    /** There is no background to draw without a renderer. */
    public void setBackgroundEnabled(boolean pEnabled) {
    }

    public Scene getChildScene() { return mChildScene; }

    /**
     * pModalDraw is ignored here, as nothing is drawn; AndEngine's Scene uses it to stop drawing
     * this scene under the child.
     */
    public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
        mChildScene = pChildScene;
        mChildSceneModalUpdate = pModalUpdate;
        mChildSceneModalTouch = pModalTouch;
    }

    public void clearChildScene() { mChildScene = null; }

    public void registerTouchArea(ITouchArea pTouchArea) { mTouchAreas.add(pTouchArea); }

    public boolean unregisterTouchArea(ITouchArea pTouchArea) { return mTouchAreas.remove(pTouchArea); }

    public void clearTouchAreas() { mTouchAreas.clear(); }

    public ArrayList<ITouchArea> getTouchAreas() { return mTouchAreas; }

    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) { mTouchAreaBindingOnActionDownEnabled = pEnabled; }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        Scene child = mChildScene;
        if (child == null || !mChildSceneModalUpdate)
            super.onManagedUpdate(pSecondsElapsed);
        if (child != null)
            child.onUpdate(pSecondsElapsed);
    }

    /** Offers the touch to the child scene, then to the bound area, then to the areas that hold the point, last registered first. */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        if (mChildScene != null) {
            if (mChildScene.onSceneTouchEvent(pSceneTouchEvent) || mChildSceneModalTouch)
                return true;
        }
        float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
        ITouchArea bound = mBoundTouchArea;
        if (bound != null && !pSceneTouchEvent.isActionDown()) {
            if (!pSceneTouchEvent.isActionMove())
                mBoundTouchArea = null;
            float[] local = bound.convertSceneToLocalCoordinates(x, y);
            return bound.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
        }
        ArrayList<ITouchArea> areas = new ArrayList<>(mTouchAreas);
        for (int i = areas.size() - 1; i >= 0; i--) {
            ITouchArea area = areas.get(i);
            if (!area.contains(x, y))
                continue;
            float[] local = area.convertSceneToLocalCoordinates(x, y);
            if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
                if (mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown())
                    mBoundTouchArea = area;
                return true;
            }
        }
        return false;
    }
}
