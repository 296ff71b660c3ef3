/*
 * Builds a black dialog centred on the camera with a one-based world title, an empty result line,
 * and buy and back buttons. On release, the buy button asks the activity's billing processor to
 * purchase this world's product id. It then reads `isPurchased` at once and writes a bought or
 * not-bought string into the result line. On release, the back button clears the parent's child
 * scene and resets the hidden entity's Y to 0. The buy button is registered first, so it is touch
 * area 0 and back is touch area 1.
 */
package com.talbevia.scene;

import com.talbevia.manager.ResourcesManager;
import com.superbin.adventure.world.R;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

/**
 * Offers to unlock all levels of one world through billing, over the scene that opened it. The
 * back button closes it and brings back the entity that was moved out of view for it, if any.
 */
public class StoreScene extends Scene {

    /**
     * The id is built from the zero-based world index, so world 0 gives "unlock_world_0". The
     * tests mark a world as paid with this same id.
     */
    public static String productId(int world) {
        return "unlock_world_" + world;
    }

    public StoreScene(BoundCamera camera, final ResourcesManager resourcesManager, VertexBufferObjectManager vbom, final Scene parentScene,
                      Engine engine, boolean fromLevelSelect, final int world, final Entity hidden, boolean showAllWorlds) {
        // With the background off, the parent scene this is shown over stays visible around the
        // dialog.
        setBackgroundEnabled(false);
        // Every child below is placed by offsets from this centre point: the title sits 200 away,
        // and the buttons sit at plus or minus 120 across and 250 down.
        Entity dialog = new Entity(camera.getCenterX(), camera.getCenterY());
        Rectangle background = new Rectangle(0, 0, resourcesManager.dialogrectwidth, resourcesManager.dialogrectheight, vbom);
        background.setColor(Color.BLACK);
        dialog.attachChild(background);
        // The title counts worlds from one, so world 0 is titled with the store string followed by
        // " 1".
        dialog.attachChild(new Text(0, 200, resourcesManager.font, resourcesManager.activity.getString(R.string.store_title) + " " + (world + 1), vbom));
        // The result line starts empty until the buy button has been released once.
        final Text result = new Text(0, 0, resourcesManager.font, "", vbom);
        dialog.attachChild(result);

        ButtonSprite buyButton = new ButtonSprite(-120, -250, resourcesManager.buy_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Calling `super` keeps ButtonSprite's own pressed and normal state handling; only
                // the release below does anything.
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionUp()) {
                    resourcesManager.activity.billingProcessor.purchase(resourcesManager.activity, productId(world));
                    // This reads the purchase state right after the `purchase` call, so the text
                    // shows whatever `isPurchased` reports at that moment.
                    result.setText(resourcesManager.activity.getString(resourcesManager.activity.billingProcessor.isPurchased(productId(world))
                            ? R.string.store_bought : R.string.store_not_bought));
                }
                // Returning true reports every action on the button as handled, not only the
                // release.
                return true;
            }
        };
        ButtonSprite backButton = new ButtonSprite(120, -250, resourcesManager.back_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionUp()) {
                    // This closes the store only because it was set as `parentScene`'s child
                    // scene.
                    parentScene.clearChildScene();
                    // `hidden` may be null when nothing was moved away; otherwise Y 0 puts it back
                    // in view.
                    if (hidden != null)
                        hidden.setY(0);
                }
                return true;
            }
        };
        dialog.attachChild(buyButton);
        dialog.attachChild(backButton);
        // The order of registration fixes the touch-area indices: 0 is buy and 1 is back.
        registerTouchArea(buyButton);
        registerTouchArea(backButton);
        attachChild(dialog);
    }
}
