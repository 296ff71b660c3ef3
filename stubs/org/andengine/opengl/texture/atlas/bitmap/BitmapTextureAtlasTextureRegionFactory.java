package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: regions take their size from the PNG in assets. */
public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) { sAssetBasePath = pAssetBasePath; }

    public static ITiledTextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY) {
        return createTiledFromAsset(pAtlas, pContext, pAssetPath, pX, pY, 1, 1);
    }

    /** Reads the width and height from the PNG header (bytes 16 to 23). */
    public static ITiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY, int pTileColumns, int pTileRows) {
        try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
            DataInputStream data = new DataInputStream(in);
            data.skipBytes(16);
            // The atlas and the position in it are ignored; AndEngine's factory adds the image to
            // the atlas at that spot.
            return new TiledTextureRegion(data.readInt(), data.readInt(), pTileColumns, pTileRows);
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed loading asset: " + sAssetBasePath + pAssetPath, e);
        }
    }
}
