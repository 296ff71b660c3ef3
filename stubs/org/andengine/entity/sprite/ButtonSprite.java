package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Stand-in for AndEngine's ButtonSprite: tile 0 shows it released, tile 1 (where there is one) pressed. */
public class ButtonSprite extends TiledSprite {
    public ButtonSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Only the tile changes here; unlike AndEngine's ButtonSprite, there is no click listener
        // or disabled state.
        if (getTileCount() > 1)
            setCurrentTileIndex(pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove() ? 1 : 0);
        return true;
    }
}
