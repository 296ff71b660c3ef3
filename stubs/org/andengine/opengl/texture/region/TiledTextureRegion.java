package org.andengine.opengl.texture.region;

/** Stand-in for AndEngine's TiledTextureRegion: an image cut into columns and rows of tiles. */
public class TiledTextureRegion implements ITiledTextureRegion {
    private final float mTileWidth, mTileHeight;
    private final int mTileCount;

    public TiledTextureRegion(int pWidth, int pHeight, int pTileColumns, int pTileRows) {
        mTileWidth = (float) pWidth / pTileColumns;
        mTileHeight = (float) pHeight / pTileRows;
        mTileCount = pTileColumns * pTileRows;
    }

    public float getWidth() { return mTileWidth; }

    public float getHeight() { return mTileHeight; }

    public int getTileCount() { return mTileCount; }
}
