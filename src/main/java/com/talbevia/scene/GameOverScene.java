/*
 * Builds the game-over dialog that shows over a GameScene. The constructor stores its
 * collaborators, loads an interstitial ad when a string resource says to, and then builds the
 * dialog. The dialog shows a message, a bottom row with restart and level select, and a top row
 * with store, leaderboards and achievements. Restart and level select act on release: they reset
 * the camera, unload the parent game scene and this scene, and then ask SceneManager for the next
 * scene. Each top-row button acts only on a release that follows a press on that same button. The
 * whole dialog fades in over one second.
 */
package com.talbevia.scene;

import com.talbevia.manager.ResourcesManager;
import com.talbevia.manager.SceneManager;
import com.google.android.gms.games.Games;
import com.superbin.adventure.world.R;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public class GameOverScene extends Scene {

    private BoundCamera camera;
    private ResourcesManager resourcesManager;
    private VertexBufferObjectManager vbom;
    private GameScene parentScene;
    private Engine engine;
    private int currentLevel;
    private String textString;

    public GameOverScene(BoundCamera pCamera, ResourcesManager pResourcesManager, VertexBufferObjectManager pVbom, GameScene pParentScene, Engine pEngine, int pCurrentLevel, String pTextString) {
        camera = pCamera;
        resourcesManager = pResourcesManager;
        vbom = pVbom;
        parentScene = pParentScene;
        engine = pEngine;
        currentLevel = pCurrentLevel;
        textString = pTextString;
        // The ad choice comes from a string resource compared with "true", so builds can switch it
        // by resource values alone.
        if(resourcesManager.activity.getString(R.string.show_ad_in_game_over_scene).equals("true"))
            ResourcesManager.getInstance().activity.loadInterstitial();
        createScene();
    }

    public void createScene() {
        resourcesManager.gameFinishedInApp = true;
        resourcesManager.activity.setAdVisible(true);
        setBackgroundEnabled(false);
        final Entity modalDialog = new Entity();
        // Children use coordinates relative to this entity, so with y pointing up, the bottom row
        // sits at -250, the top row at 250, and the buttons are spaced 120 apart horizontally.
        modalDialog.setPosition(camera.getCenterX(), camera.getCenterY());
        // The alpha starts at 0 so the AlphaModifier at the end can fade it in from invisible.
        modalDialog.setAlpha(0);

        float w = resourcesManager.dialogrectwidth;
        float h = resourcesManager.dialogrectheight;

        Rectangle modalBackground = new Rectangle(0, 0, w, h, vbom);
        modalBackground.setColor(Color.BLACK);
        modalBackground.setAlpha(0.5f);
        modalDialog.attachChild(modalBackground);

        Text text = new Text(0, 0, resourcesManager.font, textString, vbom);
        modalDialog.attachChild(text);
        ButtonSprite restartButton = new ButtonSprite(-120, -250, resourcesManager.restart_button_region, vbom){

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                // The camera was following the player inside the level, so restart frees it and
                // resets bounds and centre to the 1200 by 704 area. Both scenes are unloaded
                // before SceneManager rebuilds the same level.
                if (pSceneTouchEvent.isActionUp()) {
                    camera.setBounds(0, 0, 1200, 704);
                    camera.setChaseEntity(null);
                    camera.setCenter(600, 352);
                    parentScene.unloadScene();
                    resourcesManager.unloadScene(GameOverScene.this);
                    SceneManager.getInstance().restartGameScene(engine, currentLevel);
                } else if(pSceneTouchEvent.isActionDown()){
                    if(resourcesManager.bubble_sound != null)
                        resourcesManager.bubble_sound.play();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        ButtonSprite levelButton = new ButtonSprite(120, -250, resourcesManager.selectlevel_button_region, vbom){

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionUp()) {
                    // The level select screen has no HUD, so it is removed before the switch, and
                    // the camera is centred lower, at y 240.
                    camera.setHUD(null);
                    camera.setBounds(0, 0, 1200, 704);
                    camera.setChaseEntity(null);
                    camera.setCenter(600, 240);
                    // Integer division turns the 1-based level into a 0-based world index. For
                    // example, with a per-world count of 12, level 13 gives (13-1)/12 = 1 and
                    // level 12 gives 0.
                    resourcesManager.setLevelSelectWorld = (currentLevel - 1) / LevelSelectScene.LEVELS_PER_WORLD;
                    ResourcesManager.getInstance().unloadGameTextures();
                    parentScene.unloadScene();
                    resourcesManager.unloadScene(GameOverScene.this);
                    resourcesManager.checkpointReached = false;
                    SceneManager.getInstance().loadLevelSelectScene(engine);
                } else if(pSceneTouchEvent.isActionDown()){
                    if(resourcesManager.bubble_sound != null)
                        resourcesManager.bubble_sound.play();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        // Third-party store builds move the Google Play Games buttons off screen
        float xAchievementsButtonOffset = 0;
        float xLBButtonOffset = 0;
        float xStoreButtonOffset = 0;
        // In the normal layout the top row is achievements at -120, leaderboards at 0 and store at
        // 120. In the third-party layout the store sits alone at the centre.
        if(resourcesManager.isThirdPartyStoreVersion){
            xAchievementsButtonOffset = -1000;
            xLBButtonOffset = -1000;
            xStoreButtonOffset = 0;
        } else {
            xAchievementsButtonOffset = -120;
            xLBButtonOffset = 0;
            xStoreButtonOffset = 120;
        }

        ButtonSprite storeButton = new ButtonSprite(xStoreButtonOffset, 250, resourcesManager.store_button_region, vbom){
            // The flag is set on a press and cleared on the next release, so a release that starts
            // elsewhere does nothing, and each press opens the store at most once. Returning true
            // also consumes the press.
            boolean canExecute = false;
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionDown()) {
                    if(resourcesManager.bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                    return true;
                } else if (pSceneTouchEvent.isActionUp()) {
                    if(canExecute){
                        canExecute = false;
                        // In AndEngine's setChildScene, the flags keep this dialog drawn
                        // underneath while its updates and touches are blocked until the store
                        // scene is cleared.
                        setChildScene(new StoreScene(camera, resourcesManager, vbom, GameOverScene.this, engine, false, (currentLevel - 1) / LevelSelectScene.LEVELS_PER_WORLD, null, false), false, true, true);
                    }
                }
                return true;
            }
        };

        ButtonSprite lbButton = new ButtonSprite(xLBButtonOffset, 250, resourcesManager.leaderboards_button_region, vbom){
            boolean canExecute = false;
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionDown()) {
                    if(resourcesManager.bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                    return true;
                } else if (pSceneTouchEvent.isActionUp()) {
                    if(canExecute){
                        canExecute = false;
                        // If the Games client is not connected, the tap only starts a connection,
                        // and the player must tap again once it is connected to open the
                        // leaderboards.
                        if (resourcesManager.mGoogleApiClient.isConnected())
                            resourcesManager.activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(resourcesManager.mGoogleApiClient), 123456);
                        else {
                            resourcesManager.mGoogleApiClient.connect();
                        }
                    }
                }
                return true;
            }
        };

        ButtonSprite achievementsButton = new ButtonSprite(xAchievementsButtonOffset, 250, resourcesManager.achievements_button_region, vbom){
            boolean canExecute = false;
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionDown()) {
                    if(resourcesManager.bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                    return true;
                } else if (pSceneTouchEvent.isActionUp()) {
                    if(canExecute){
                        canExecute = false;
                        // This follows the same connect-or-open rule as leaderboards, with its own
                        // request code for the activity result.
                        if (ResourcesManager.getInstance().mGoogleApiClient.isConnected())
                            ResourcesManager.getInstance().activity.startActivityForResult(Games.Achievements.getAchievementsIntent(resourcesManager.mGoogleApiClient),1234567);
                        else
                            ResourcesManager.getInstance().mGoogleApiClient.connect();
                    }
                }
                return true;
            }
        };

        achievementsButton.setScale(0.6f);
        lbButton.setScale(0.6f);
        storeButton.setScale(0.6f);

        modalDialog.attachChild(achievementsButton);
        modalDialog.attachChild(lbButton);
        modalDialog.attachChild(storeButton);
        // The buttons are children of modalDialog, but touch areas must be registered on the scene
        // itself so that it routes touches to them.
        registerTouchArea(achievementsButton);
        registerTouchArea(lbButton);
        registerTouchArea(storeButton);

        registerTouchArea(restartButton);
        registerTouchArea(levelButton);
        modalDialog.attachChild(restartButton);
        modalDialog.attachChild(levelButton);
        // Once a press lands on a button, the following move and release events go to that same
        // button even if the finger slides off. This lets the canExecute flags see a matching
        // release.
        setTouchAreaBindingOnActionDownEnabled(true);

        this.attachChild(modalDialog);
        // The one-second fade runs alpha from the 0 set above to 1.
        modalDialog.registerEntityModifier(new AlphaModifier(1, 0, 1));
    }
}
