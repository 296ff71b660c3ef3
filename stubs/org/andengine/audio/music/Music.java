package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

/** Stand-in for AndEngine's Music: keeps its position as well. */
public class Music extends BaseAudioEntity {
    private int mPosition;

    public void seekTo(int pMilliseconds) { mPosition = pMilliseconds; }

    public int getPosition() { return mPosition; }

    @Override
    public void stop() {
        super.stop();
        mPosition = 0;
    }
}
