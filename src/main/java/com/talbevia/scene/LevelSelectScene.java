/*
 * Level picker for the world in ResourcesManager.setLevelSelectWorld. It reads that world's saved
 * results from the "levels" preferences and draws each slot as a locked sprite or as a numbered
 * button with up to three stars. It also adds buttons to change world and to reset. Every button
 * and text goes into the entity all, which the reset dialog shifts away. Choosing a level or a
 * world first unloads this scene and then asks SceneManager for the next one, so changing world
 * builds a fresh LevelSelectScene instead of updating this one.
 */
package com.talbevia.scene;

import android.content.Context;

import com.talbevia.extras.ConfirmWindowBase;
import com.talbevia.manager.ResourcesManager;
import com.talbevia.manager.SceneManager;
import com.superbin.adventure.world.R;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

/**
 * The 20 levels of one world, laid out for the camera centre (600, 240). A level is open when the
 * levels before it are finished, or when its world was bought in the store.
 */
public class LevelSelectScene extends Scene {

    public static final int WORLDS = 4, LEVELS_PER_WORLD = 20;

    private final ResourcesManager resourcesManager = ResourcesManager.getInstance();
    private final Entity all = new Entity();
    /**
     * Read once at construction; showWorld changes the shared value and builds a new scene to show
     * it.
     */
    private final int world = resourcesManager.setLevelSelectWorld;

    public LevelSelectScene() {
        // Entry k of the world's list is "score,stars" of its level k + 1.
        String points = resourcesManager.activity.getSharedPreferences("levels", Context.MODE_PRIVATE).getString("points" + world, "");
        String[] entries = points.split(";");
        int finished = points.isEmpty() ? 0 : entries.length;
        boolean bought = resourcesManager.activity.billingProcessor.isPurchased(StoreScene.productId(world));

        all.attachChild(new Text(600, 540, resourcesManager.font, resourcesManager.activity.getString(R.string.world) + " " + (world + 1), resourcesManager.vbom));
        for (int slot = 0; slot < LEVELS_PER_WORLD; slot++) {
            // Five columns 180 apart and four rows 140 apart: slot 7 sits at x = 240 + 2 * 180 =
            // 600, y = 420 - 140 = 280.
            float x = 240 + slot % 5 * 180, y = 420 - slot / 5 * 140;
            // The slot equal to finished stays open: with 3 finished, slots 0-3 (levels 1-4) are
            // buttons and slots 4-19 are locked, while a bought world opens all of them.
            if (slot > finished && !bought) {
                all.attachChild(new Sprite(x, y, resourcesManager.level_locked_region, resourcesManager.vbom));
                continue;
            }
            // Levels are numbered across worlds: world 1, slot 0 is level 21.
            final int level = world * LEVELS_PER_WORLD + slot + 1;
            ButtonSprite levelButton = button(x, y, resourcesManager.level_region, () -> {
                // This scene is unloaded before the game scene replaces it, so its touch areas and
                // children are gone first.
                resourcesManager.unloadScene(this);
                SceneManager.getInstance().loadGameScene(resourcesManager.engine, level);
            });
            levelButton.attachChild(new Text(64, 84, resourcesManager.font, String.valueOf(slot + 1), resourcesManager.vbom));
            // The stars are the number after the comma; the open slot with no saved entry shows
            // none.
            int stars = slot < finished ? Integer.parseInt(entries[slot].split(",")[1]) : 0;
            for (int i = 0; i < 3; i++) {
                TiledSprite star = new TiledSprite(24 + i * 40, 28, resourcesManager.complete_stars_region, resourcesManager.vbom);
                star.setScale(0.5f);
                // Tile 1 is the full star and tile 0 the empty one.
                star.setCurrentTileIndex(i < stars ? 1 : 0);
                levelButton.attachChild(star);
            }
        }
        // Clamped to 0 to WORLDS - 1, so at either end the button reloads the same world.
        button(80, 240, resourcesManager.prev_world_region, () -> showWorld(Math.max(0, world - 1)));
        button(1120, 240, resourcesManager.next_world_region, () -> showWorld(Math.min(WORLDS - 1, world + 1)));
        button(1100, 540, resourcesManager.reset_button_region, () -> {
            // The level buttons move out of view while the dialog shows; its Cancel brings them back.
            all.setY(-1000);
            new ConfirmWindowBase(resourcesManager.vbom, this, all).display(this, resourcesManager.camera);
        });
        attachChild(all);
    }

    private void showWorld(int newWorld) {
        resourcesManager.setLevelSelectWorld = newWorld;
        resourcesManager.unloadScene(this);
        SceneManager.getInstance().loadLevelSelectScene(resourcesManager.engine);
    }

    /**
     * A button in all that plays the click on touch down and acts on touch up.
     */
    private ButtonSprite button(float x, float y, ITiledTextureRegion region, final Runnable action) {
        ButtonSprite button = new ButtonSprite(x, y, region, resourcesManager.vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                // The click plays on touch down, and the action runs only on touch up, once per
                // tap.
                if (pSceneTouchEvent.isActionDown() && resourcesManager.bubble_sound != null)
                    resourcesManager.bubble_sound.play();
                else if (pSceneTouchEvent.isActionUp())
                    action.run();
                return true;
            }
        };
        all.attachChild(button);
        // Registering is what makes the button touchable; attaching it only makes it drawn.
        registerTouchArea(button);
        return button;
    }
}
