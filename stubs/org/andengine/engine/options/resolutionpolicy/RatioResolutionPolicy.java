package org.andengine.engine.options.resolutionpolicy;

/** Stand-in for AndEngine's RatioResolutionPolicy: the render view fills its parent. */
public class RatioResolutionPolicy {
    public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
    }
}
