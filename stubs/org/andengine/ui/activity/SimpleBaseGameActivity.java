package org.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;

/**
 * Stand-in for AndEngine's game activity base: builds the engine from the options, sets the
 * render view, loads the resources and shows the first scene; the engine runs while resumed.
 */
public abstract class SimpleBaseGameActivity extends Activity {
    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;

    public abstract EngineOptions onCreateEngineOptions();

    protected abstract void onCreateResources();

    protected abstract Scene onCreateScene();

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        EngineOptions options = onCreateEngineOptions();
        mEngine = new Engine(options);
        // LANDSCAPE_FIXED maps to sensor landscape here; AndEngine locks the screen to landscape
        // for it.
        setRequestedOrientation(options.getScreenOrientation() == ScreenOrientation.LANDSCAPE_FIXED
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine);
        onSetContentView();
        // Resources and the scene are made at once in onCreate here; AndEngine's activity makes
        // them after the render surface is created.
        onCreateResources();
        mEngine.setScene(onCreateScene());
    }

    protected void onSetContentView() {
        setContentView(mRenderSurfaceView);
    }

    public Engine getEngine() { return mEngine; }

    public RenderSurfaceView getRenderSurfaceView() { return mRenderSurfaceView; }

    @Override
    protected void onResume() {
        super.onResume();
        mEngine.start();
    }

    @Override
    protected void onPause() {
        mEngine.stop();
        super.onPause();
    }
}
