package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Stand-in for AndEngine's AnimatedSprite: steps through tiles 0..n-1 by frame durations in milliseconds. */
public class AnimatedSprite extends TiledSprite {
    private long[] mFrameDurations;
    private boolean mLoop, mAnimationRunning;
    private int mFrame;
    private float mFrameElapsed;
    private IAnimationListener mListener;

    public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public void animate(long[] pFrameDurations) {
        animate(pFrameDurations, true, null);
    }

    public void animate(long[] pFrameDurations, boolean pLoop, IAnimationListener pListener) {
        mFrameDurations = pFrameDurations;
        mLoop = pLoop;
        mListener = pListener;
        mFrame = 0;
        mFrameElapsed = 0;
        setCurrentTileIndex(0);
        mAnimationRunning = true;
        if (pListener != null)
            pListener.onAnimationStarted(this, pLoop ? -1 : 1);
    }

    public void stopAnimation() { mAnimationRunning = false; }

    public boolean isAnimationRunning() { return mAnimationRunning; }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        if (mAnimationRunning) {
            mFrameElapsed += pSecondsElapsed * 1000;
            while (mAnimationRunning && mFrameElapsed >= mFrameDurations[mFrame]) {
                mFrameElapsed -= mFrameDurations[mFrame];
                if (mFrame + 1 < mFrameDurations.length || mLoop) {
                    mFrame = (mFrame + 1) % mFrameDurations.length;
                    // Only the start and finish callbacks fire in this stub; AndEngine's
                    // AnimatedSprite also calls onAnimationFrameChanged on each tile change.
                    setCurrentTileIndex(mFrame);
                } else {
                    mAnimationRunning = false;
                    if (mListener != null)
                        mListener.onAnimationFinished(this);
                }
            }
        }
        super.onManagedUpdate(pSecondsElapsed);
    }

    public interface IAnimationListener {
        void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

        void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

        void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

        void onAnimationFinished(AnimatedSprite pAnimatedSprite);
    }
}
