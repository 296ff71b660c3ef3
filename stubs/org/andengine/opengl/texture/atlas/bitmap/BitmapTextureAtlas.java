package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;

/** Stand-in for AndEngine's BitmapTextureAtlas: keeps only whether it is loaded. */
public class BitmapTextureAtlas {
    private boolean mLoaded;

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight) {
    }

    public void load() { mLoaded = true; }

    public void unload() { mLoaded = false; }

    public boolean isLoadedToHardware() { return mLoaded; }
}
