package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;

/** Stand-in for AndEngine's RenderSurfaceView: a plain View that draws nothing and hands its touches to the engine in camera coordinates. */
public class RenderSurfaceView extends View {
    private Engine mEngine;

    public RenderSurfaceView(Context pContext) {
        super(pContext);
    }

    public void setRenderer(Engine pEngine) { mEngine = pEngine; }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        Camera camera = mEngine.getCamera();
        mEngine.onTouch(pEvent.getActionMasked(), pEvent.getX() / getWidth() * camera.getWidth(),
                (1 - pEvent.getY() / getHeight()) * camera.getHeight());
        return true;
    }
}
