package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Stand-in for AndEngine's TiledSprite: shows one tile of its region at a time. */
public class TiledSprite extends Sprite {
    private int mCurrentTileIndex;

    public TiledSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public int getTileCount() { return ((ITiledTextureRegion) getTextureRegion()).getTileCount(); }

    public int getCurrentTileIndex() { return mCurrentTileIndex; }

    public void setCurrentTileIndex(int pCurrentTileIndex) {
        if (pCurrentTileIndex < 0 || pCurrentTileIndex >= getTileCount())
            throw new IndexOutOfBoundsException("tile " + pCurrentTileIndex + " of " + getTileCount());
        mCurrentTileIndex = pCurrentTileIndex;
    }
}
