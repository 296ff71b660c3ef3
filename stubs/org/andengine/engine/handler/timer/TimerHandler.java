package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/** Stand-in for AndEngine's TimerHandler: calls back once the seconds pass, again each period when auto-reset. */
public class TimerHandler implements IUpdateHandler {
    private float mTimerSeconds, mElapsed;
    private final boolean mAutoReset;
    private final ITimerCallback mCallback;
    private boolean mTriggered;

    public TimerHandler(float pTimerSeconds, ITimerCallback pCallback) {
        this(pTimerSeconds, false, pCallback);
    }

    public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pCallback) {
        mTimerSeconds = pTimerSeconds;
        mAutoReset = pAutoReset;
        mCallback = pCallback;
    }

    public void setTimerSeconds(float pTimerSeconds) { mTimerSeconds = pTimerSeconds; }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (mTriggered)
            return;
        mElapsed += pSecondsElapsed;
        // Fires at most once per update, while AndEngine's auto-reset timer fires once for each
        // full period that has passed.
        if (mElapsed >= mTimerSeconds) {
            mElapsed -= mTimerSeconds;
            mTriggered = !mAutoReset;
            mCallback.onTimePassed(this);
        }
    }

    @Override
    public void reset() {
        mElapsed = 0;
        mTriggered = false;
    }
}
