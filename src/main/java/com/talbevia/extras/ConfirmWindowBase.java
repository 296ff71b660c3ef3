package com.talbevia.extras;

import android.content.Context;

import com.talbevia.manager.ResourcesManager;
import com.talbevia.manager.SceneManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

/**
 * Transparent overlay for confirming a full reset of level progress. The dimmed rectangle is its
 * child, and the Confirm and Cancel buttons are placed relative to the rectangle's centre.
 */
public class ConfirmWindowBase extends Rectangle {

    private String bestScore = "0";
    private TiledSprite star1, star2, star3;

    private float centerX, centerY;
    private Entity all;

    public ConfirmWindowBase(VertexBufferObjectManager vertexBufferObjectManager, final Scene scene, Entity all) {


        // Uses dialogrectwidth for both sides, so the rectangle's centre is based on the width
        // alone.
        super(0, 0, ResourcesManager.getInstance().dialogrectwidth, ResourcesManager.getInstance().dialogrectwidth, vertexBufferObjectManager);
        setColor(Color.TRANSPARENT);
        float REC_WIDTH = ResourcesManager.getInstance().dialogrectwidth, REC_HEIGHT = ResourcesManager.getInstance().dialogrectheight;

        centerX = REC_WIDTH / 2;
        centerY = REC_HEIGHT / 2;

        Rectangle rec = new Rectangle(getWidth() / 2, (getHeight()) / 2, REC_WIDTH, REC_HEIGHT, vertexBufferObjectManager);
        rec.setColor(Color.BLACK);
        rec.setAlpha(0.5f);
        attachChild(rec);
        this.all = all;


        attachButtons(ResourcesManager.getInstance(), scene);
    }

    private void attachButtons(final ResourcesManager resManager, final Scene scene) {

        VertexBufferObjectManager vbo = resManager.vbom;
        ButtonSprite confirm = new ButtonSprite(centerX + 120.0f, centerY - 400.0f, resManager.confirmbutton_region, vbo) {

            boolean canExecute = false;

            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
                        pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionUp()) {

                    // Confirm erases all saved level progress in "levels", then unloads this scene
                    // and opens level select.
                    ResourcesManager.getInstance().activity.getSharedPreferences(
                            "levels", Context.MODE_PRIVATE).edit().clear().commit();

                    ResourcesManager.getInstance().unloadScene(scene);
                    SceneManager.getInstance().loadLevelSelectScene(resManager.engine);
                    return true;
                }

                // The click sound plays on touch down, while the action runs on touch up.
                if (pSceneTouchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null) {
                        ResourcesManager.getInstance().bubble_sound.play();

                    }
                }
                return true;
            }
        };


        ButtonSprite cancel = new ButtonSprite(centerX - 120.0f, centerY - 400.0f, resManager.cancelbutton_region,
                vbo) {

            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
                        pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionUp()) {

                    // The detach runs on the update thread because changing the scene graph from
                    // the touch thread can clash with rendering. Cancel also unregisters both
                    // buttons, so the hidden Confirm no longer acts, and restores the Y position
                    // of the content shifted for the dialog.
                    final ButtonSprite cancelButton = this;
                    resManager.engine.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            scene.detachChild(ConfirmWindowBase.this);
                            scene.unregisterTouchArea(confirm);
                            scene.unregisterTouchArea(cancelButton);
                            all.setY(0);

                        }
                    });

                    return true;
                }

                if (pSceneTouchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null) {
                        ResourcesManager.getInstance().bubble_sound.play();

                    }
                }
                return true;
            }
        };

        attachChild(confirm);
        attachChild(cancel);
        // Both buttons must be registered as touch areas on the scene, or they never receive
        // touches.
        scene.registerTouchArea(confirm);
        scene.registerTouchArea(cancel);
    }

    public void display(final Scene scene, Camera c) {

        Text confirm = new Text(296.0F, centerY - 100.0F, ResourcesManager.getInstance().font, "",
                new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
        confirm.setScale(0.85f);
        this.attachChild(confirm);

        // Clears the HUD and camera chase so the dialog stays fixed at the camera centre and is
        // not covered.
        c.setHUD(null);
        c.setChaseEntity(null);
        this.setPosition(c.getCenterX(), c.getCenterY());
        scene.attachChild(this);
    }
}
