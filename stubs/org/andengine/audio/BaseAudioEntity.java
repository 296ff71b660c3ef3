package org.andengine.audio;

/** Stand-in for AndEngine's audio entity: keeps its state (playing, looping) and makes no sound. */
public class BaseAudioEntity {
    private boolean mPlaying, mLooping;

    public void play() { mPlaying = true; }

    public void pause() { mPlaying = false; }

    public void stop() { mPlaying = false; }

    public boolean isPlaying() { return mPlaying; }

    public void setLooping(boolean pLooping) { mLooping = pLooping; }
}
