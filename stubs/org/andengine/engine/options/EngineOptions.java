package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

/** Stand-in for AndEngine's EngineOptions. */
public class EngineOptions {
    private final ScreenOrientation mScreenOrientation;
    private final Camera mCamera;
    private final AudioOptions mAudioOptions = new AudioOptions();

    /**
     * Fullscreen and the resolution policy are ignored here, while AndEngine keeps both for its
     * render view.
     */
    public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, RatioResolutionPolicy pResolutionPolicy, Camera pCamera) {
        mScreenOrientation = pScreenOrientation;
        mCamera = pCamera;
    }

    public ScreenOrientation getScreenOrientation() { return mScreenOrientation; }

    public Camera getCamera() { return mCamera; }

    public AudioOptions getAudioOptions() { return mAudioOptions; }
}
