package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;

/**
 * Stand-in for AndEngine's Engine, with no renderer: between start and stop a frame ticks on the
 * main Looper 60 times a second, running the queued work, the scene and the camera. Touches in camera coordinates go to the HUD, then to the scene.
 */
public class Engine {
    private final EngineOptions mEngineOptions;
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final MusicManager mMusicManager = new MusicManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Scene mScene;
    private boolean mRunning;
    private long mLastTick;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            onUpdate((now - mLastTick) / 1000f);
            mLastTick = now;
            if (mRunning)
                mHandler.postDelayed(this, 1000 / 60);
        }
    };

    public Engine(EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
    }

    public Camera getCamera() { return mEngineOptions.getCamera(); }

    public Scene getScene() { return mScene; }

    public void setScene(Scene pScene) { mScene = pScene; }

    public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }

    public TextureManager getTextureManager() { return mTextureManager; }

    public FontManager getFontManager() { return mFontManager; }

    public MusicManager getMusicManager() {
        if (!mEngineOptions.getAudioOptions().needsMusic())
            throw new IllegalStateException("To enable the MusicManager, check the EngineOptions!");
        return mMusicManager;
    }

    public SoundManager getSoundManager() {
        if (!mEngineOptions.getAudioOptions().needsSound())
            throw new IllegalStateException("To enable the SoundManager, check the EngineOptions!");
        return mSoundManager;
    }

    /**
     * Queued work runs on the main thread at the start of the next tick, while AndEngine runs it
     * on its own update thread.
     */
    public void runOnUpdateThread(Runnable pRunnable) { mUpdateThreadRunnables.add(pRunnable); }

    public void start() {
        if (mRunning)
            return;
        mRunning = true;
        mLastTick = SystemClock.uptimeMillis();
        // Frames here are Handler posts on the main Looper, whereas AndEngine drives its updates
        // from a separate thread.
        mHandler.postDelayed(mTick, 1000 / 60);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public void onUpdate(float pSecondsElapsed) {
        ArrayList<Runnable> runnables = new ArrayList<>(mUpdateThreadRunnables);
        mUpdateThreadRunnables.clear();
        for (Runnable runnable : runnables)
            runnable.run();
        if (mScene != null)
            mScene.onUpdate(pSecondsElapsed);
        getCamera().onUpdate(pSecondsElapsed);
    }

    /** Takes a touch at a point of the camera's view, measured from its bottom-left corner. */
    public void onTouch(int pAction, float pCameraX, float pCameraY) {
        Camera camera = getCamera();
        if (camera.getHUD() != null && camera.getHUD().onSceneTouchEvent(new TouchEvent(pAction, pCameraX, pCameraY)))
            return;
        if (mScene != null)
            mScene.onSceneTouchEvent(new TouchEvent(pAction, camera.getXMin() + pCameraX, camera.getYMin() + pCameraY));
    }
}
