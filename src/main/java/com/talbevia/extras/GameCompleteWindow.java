/*
 * Shows the level-complete dialog over the game scene and records the result. `display` is the
 * single entry point. It updates this world's per-level "score,stars" record in the "levels"
 * preferences and the running totals in the "play_games" preferences. When the Play Games client
 * is connected, it also submits those totals to leaderboards. It then builds the title, message,
 * buttons and stars, centres itself on the camera and attaches itself to the scene. The three
 * navigation buttons unload the game scene and move to the restarted, next or level-select scene,
 * while the two Play Games buttons open the achievements or leaderboards screens.
 */
package com.talbevia.extras;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talbevia.manager.ResourcesManager;
import com.talbevia.manager.SceneManager;
import com.talbevia.scene.GameScene;
import com.talbevia.scene.LevelSelectScene;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.superbin.adventure.world.R;

import org.andengine.engine.camera.Camera;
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

public class GameCompleteWindow extends Rectangle  {
	
	public Scene store;
	
	/**
	 * Half of dialogrectwidth, used as the x position for the title, the message and the middle
	 * button; the other buttons sit at fixed offsets from it.
	 */
	private float center;
	

	private String bestScore = "0";
	
	private TiledSprite star1,star2,star3;
	
	/**
	 * Stays false until `display` runs; the restart, level-select and next buttons ignore a
	 * release while it is false.
	 */
	private boolean canExit = false;
	
	GoogleApiClient mGoogleApiClient;
	
	private Activity activity;
	
	public GameCompleteWindow(VertexBufferObjectManager vbom) {
		// The outer rectangle uses dialogrectwidth for both sides, while the inner panel below
		// takes its height from dialogrectheight.
		super(0, 0, ResourcesManager.getInstance().dialogrectwidth, ResourcesManager.getInstance().dialogrectwidth, vbom);

		setColor(Color.TRANSPARENT);
		
		mGoogleApiClient = ResourcesManager.getInstance().mGoogleApiClient;
		activity = ResourcesManager.getInstance().activity;
		
		float width = ResourcesManager.getInstance().dialogrectwidth;
		float height = ResourcesManager.getInstance().dialogrectheight;
		
		center = width/2;
		
		
		// Centred inside the outer rectangle; black at 0.5 alpha dims the game behind the dialog.
		Rectangle rect = new Rectangle(getWidth()/2, getHeight()/2, width, height, vbom);
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.5f);
		attachChild(rect);
		
		setAlpha(0);
	}
	
	/**
	 * Places three stars at x 350, 450 and 550 on one row; `display` later sets each star's tile
	 * to 1 (earned) or 0 (not earned).
	 */
	private void attachStars(VertexBufferObjectManager vbom)
	{
		star1 = new TiledSprite(350, 250, ResourcesManager.getInstance().complete_stars_region, vbom);
		star2 = new TiledSprite(450, 250, ResourcesManager.getInstance().complete_stars_region, vbom);
		star3 = new TiledSprite(550, 250, ResourcesManager.getInstance().complete_stars_region, vbom);
		attachChild(star1);
		attachChild(star2);
		attachChild(star3);
	}
		
	/**
	 * Each anonymous button keeps its own canExecute flag, so a release only acts after a press on
	 * that same button. Because the buttons are registered as touch areas on the game scene, that
	 * scene routes touches to them.
	 */
	private void attachButtons(
			final ResourcesManager rmanager,
			final GameScene scene,
			final int currentLevel)
	{		
		
		ButtonSprite restartButton = new ButtonSprite(center - 200, -20, rmanager.restart_button_region, rmanager.vbom) {
			
			boolean canExecute = false;
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) { 
                // Calling super keeps ButtonSprite's own pressed and released state handling
                // before this code decides what to do.
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if(pSceneTouchEvent.isActionDown())
                {
                	 if(ResourcesManager.getInstance().bubble_sound != null)
						ResourcesManager.getInstance().bubble_sound.play();
                	 
                	canExecute = true;
                	return true;
                }
                // Resets the camera to the 1200 by 704 bounds, centred at 600 by 352, and releases
                // the chase entity before the scene is torn down. It then clears the checkpoint so
                // the same level restarts from its beginning. Game textures are not unloaded on
                // this path.
                if(pSceneTouchEvent.isActionUp() && canExecute && canExit)
                {
                	rmanager.camera.setBounds(0, 0, 1200, 704);
            		rmanager.camera.setChaseEntity(null);
            		rmanager.camera.setCenter(600, 352);
                	scene.unloadScene();
					ResourcesManager.getInstance().checkpointReached = false;
					SceneManager.getInstance().restartGameScene(rmanager.engine, currentLevel);
                	
                	return true;
                }

				// Move events and releases that do not qualify are still consumed.
				return true;
               
            };
        };
        

        
        ButtonSprite selectlevelButton = new ButtonSprite(center, -20, rmanager.selectlevel_button_region, rmanager.vbom){
			
			boolean canExecute = false;
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) { 
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if(pSceneTouchEvent.isActionDown())
                {
                	 if(ResourcesManager.getInstance().bubble_sound != null)
						ResourcesManager.getInstance().bubble_sound.play();
                	 
                	canExecute = true;
                	return true;
                }
                if(pSceneTouchEvent.isActionUp() && canExecute && canExit)
                {
					// Removes the HUD and centres the camera at 600 by 240 before the level-select
					// scene loads.
					rmanager.camera.setHUD(null);
            		rmanager.camera.setBounds(0, 0, 1200, 704);
            		rmanager.camera.setChaseEntity(null);
            		rmanager.camera.setCenter(600, 240);
            		// Integer division picks the world that the level-select scene opens on. For
            		// example, if LEVELS_PER_WORLD were 20, level 21 gives (21 - 1) / 20 = 1, and
            		// level 20 gives 19 / 20 = 0.
            		ResourcesManager.getInstance().setLevelSelectWorld = (currentLevel - 1) / LevelSelectScene.LEVELS_PER_WORLD;
            		ResourcesManager.getInstance().unloadGameTextures();
					scene.unloadScene();
					ResourcesManager.getInstance().checkpointReached = false;
					SceneManager.getInstance().loadLevelSelectScene(rmanager.engine);
                	
                	return true;
                }

				return true;
               
            };
        };

        ButtonSprite nextButton = new ButtonSprite(center + 200, -20, rmanager.arrow150_button_region, rmanager.vbom){
			
			boolean canExecute = false;
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) { 
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if(pSceneTouchEvent.isActionDown())
                {
                	 if(ResourcesManager.getInstance().bubble_sound != null)
						ResourcesManager.getInstance().bubble_sound.play();
                	 
                	canExecute = true;
                	return true;
                }
                if(pSceneTouchEvent.isActionUp() && canExecute && canExit)
                {
            		rmanager.camera.setBounds(0, 0, 1200, 704);
            		rmanager.camera.setChaseEntity(null);
            		rmanager.camera.setCenter(600, 352);
            		ResourcesManager.getInstance().unloadGameTextures();
					scene.unloadScene();
					ResourcesManager.getInstance().checkpointReached = false;
					// Unloads the game textures and the scene, then loads currentLevel + 1 as a
					// fresh game scene.
					SceneManager.getInstance().loadGameScene(rmanager.engine, currentLevel + 1);
                	
                	return true;
                }

                
				return true;
               
            };
        };
        
        // x = -1000 puts a button off screen, but it stays attached and registered. Store builds
        // show achievements at center - 60 and leaderboards at center + 60; third-party builds
        // move leaderboards off screen and leave achievements at -1000.
        float achievementsButtonX = -1000;
        float leaderboardsButtonX = center + 60;
        int posY = 520;
        
        // third-party store builds keep both Play Games buttons off screen
        if(!ResourcesManager.getInstance().isThirdPartyStoreVersion)
        	achievementsButtonX = center - 60;
        else
        	leaderboardsButtonX = -1000;
        
        ButtonSprite achievementsButton = new ButtonSprite(achievementsButtonX, posY, rmanager.achievements_button_region, rmanager.vbom){
			
			boolean canExecute = false;
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) { 
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if(pSceneTouchEvent.isActionDown())
                {
                	 if(ResourcesManager.getInstance().bubble_sound != null)
						ResourcesManager.getInstance().bubble_sound.play();
                	 
                	canExecute = true;
                	return true;
                }
                if(pSceneTouchEvent.isActionUp() && canExecute)
                {
                    // These two buttons clear canExecute after each release and do not check
                    // canExit. When the client is not connected, a tap only starts `connect()`, so
                    // the player must tap again once connected to open the screen.
                    canExecute = false;
                    if(ResourcesManager.getInstance().mGoogleApiClient.isConnected())
                    	ResourcesManager.getInstance().activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 1234567);
                    else ResourcesManager.getInstance().mGoogleApiClient.connect();
                }

				return true;
               
            };
        };
        
	ButtonSprite leaderboardsButton = new ButtonSprite(leaderboardsButtonX, posY, rmanager.leaderboards_button_region, rmanager.vbom){
		boolean canExecute = false;
        @Override
        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) { 
            super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            if(pSceneTouchEvent.isActionDown())
            {
            	 if(ResourcesManager.getInstance().bubble_sound != null)
					ResourcesManager.getInstance().bubble_sound.play();
            	 
            	canExecute = true;
            	return true;
            }
            if(pSceneTouchEvent.isActionUp() && canExecute)
            {
            	canExecute = false;
            	
                if(ResourcesManager.getInstance().mGoogleApiClient.isConnected())
                	ResourcesManager.getInstance().activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(ResourcesManager.getInstance().mGoogleApiClient), 123456);
                else ResourcesManager.getInstance().mGoogleApiClient.connect();

            }

			return true;
           
        };
    };
    
    attachChild(restartButton);
    attachChild(selectlevelButton);
    attachChild(nextButton);
    // Both Play Games buttons are drawn at 0.6 scale.
    achievementsButton.setScale(0.6f);
    leaderboardsButton.setScale(0.6f);
    attachChild(achievementsButton);
    attachChild(leaderboardsButton);

    // Without registration the scene would not deliver touches to these sprites.
    scene.registerTouchArea(restartButton);
    scene.registerTouchArea(selectlevelButton);
    scene.registerTouchArea(nextButton);
    scene.registerTouchArea(achievementsButton);
    scene.registerTouchArea(leaderboardsButton);
	}
	
	/**
	 * Builds and attaches new children on every call, so it is meant to run once per dialog. The
	 * score is compared with the coin total to choose stars, and the counters are added to the
	 * stored totals.
	 */
	public void display(final GameScene scene, Camera camera, int currentLevel, int score, int totalCoins, int collectedCoins, int enemiesKilled, int blocksDestroyed, int hiddenBlocks)
	{

		// Set before the buttons exist, so the navigation buttons can act from their first
		// release.
		canExit = true;

		ResourcesManager.getInstance().gameFinishedInApp = true;
		bestScore = "0";

		// Each world stores its results under the key "points" followed by the world index. For
		// example, an empty value split on ";" yields a single empty string, which the check
		// further down detects.
		SharedPreferences pref = ResourcesManager.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);	 
		// each world stores its finished levels as "score,stars;" entries
		String points = pref.getString("points" + (currentLevel - 1) / LevelSelectScene.LEVELS_PER_WORLD, "");
		String[] pointsArr = points.split(";");

		SharedPreferences prefs = ResourcesManager.getInstance().activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// Score, enemies, blocks and hidden blocks are added to the stored totals.
		// coinsCollectedGP is overwritten with this call's collectedCoins rather than summed.
		int totalScoreGP = prefs.getInt("totalScoreGP", 0) + score;
		int enemiesKilledGP = prefs.getInt("enemiesKilledGP", 0) + enemiesKilled;
		int blocksDestroyedGP = prefs.getInt("blocksDestroyedGP", 0) + blocksDestroyed;
		int hiddenBlocksFound = prefs.getInt("hiddenBlocksGP", 0) + hiddenBlocks;
		int totalLevels = 0;
		// Counts the stored entries across all worlds. It reads the preferences before this
		// level's entry is committed below, so a first completion is not included in this call's
		// count.
		for(int i = 0; i < LevelSelectScene.WORLDS; i++)
		{
			String lv = pref.getString("points" + i, "");
			if(!lv.equals(""))
				totalLevels+=lv.split(";").length;
		}
		Log.e("aa", "" + totalLevels);
		edit.putInt("levelsFinishedGP", totalLevels);
		edit.putInt("totalScoreGP", totalScoreGP);
		edit.putInt("coinsCollectedGP", collectedCoins);
		edit.putInt("enemiesKilledGP", enemiesKilledGP);
		edit.putInt("blocksDestroyedGP", blocksDestroyedGP);
		edit.putInt("hiddenBlocksGP", hiddenBlocksFound);
		edit.commit();

		// When not connected, the totals are kept only in preferences and nothing is submitted.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {

			Games.Leaderboards.submitScore(mGoogleApiClient, activity.getString(R.string.leaderboard_total_score), totalScoreGP);
			Games.Leaderboards.submitScore(mGoogleApiClient, activity.getString(R.string.leaderboard_collected_coins), collectedCoins);
			Games.Leaderboards.submitScore(mGoogleApiClient, activity.getString(R.string.leaderboard_destroyed_blocks), blocksDestroyedGP);
			Games.Leaderboards.submitScore(mGoogleApiClient, activity.getString(R.string.leaderboard_killed_enemies), enemiesKilledGP);
			Games.Leaderboards.submitScore(mGoogleApiClient, activity.getString(R.string.leaderboard_finished_levels), totalLevels);
			Games.Leaderboards.submitScore(mGoogleApiClient, activity.getString(R.string.leaderboard_hidden_blocks_found), hiddenBlocksFound);

		}
		
		// Position of the level within its world, used as an index into the stored entries. For
		// example, with 20 levels per world, level 23 maps to (22 % 20) = 2, the third entry.
		int levelIndex = (currentLevel - 1) % LevelSelectScene.LEVELS_PER_WORLD;
		String stars = "2";
		// Takes the update path only when an entry exists at this index. Otherwise the new result
		// is appended at the end of the string, whatever the level's index.
		if(pointsArr.length >= levelIndex + 1 && !pointsArr[0].equals("")){
			bestScore = pointsArr[levelIndex].split(",")[0];
			// The stored entry is replaced only when the new score beats the stored best;
			// otherwise "points" keeps the string as read and is written back unchanged, and the
			// stored stars show.
			if(score > Integer.valueOf(bestScore))
			{
				// Below 60% of totalCoins gives 1 star, at least 60% gives 2, and at least 75%
				// gives 3. With totalCoins 20, scores of 11, 12 and 15 give 1, 2 and 3 stars.
				if(score >= 6f*totalCoins/10)
				{
					if(score >= totalCoins*7.5f/10)
						stars = "3";
				}
				else stars = "1";
				pointsArr[levelIndex] = score + "," + stars;
				points = "";
				for(String p : pointsArr)
					points += p + ";";
			}
			else stars = pointsArr[levelIndex].split(",")[1];
		}
		else{
		// The first-record branch requires 80% for 3 stars. With totalCoins 20, a score of 15
		// gives 2 stars here but 3 stars when it beats an existing record.
		if(score >= 6f*totalCoins/10)
		{
			if(score >= totalCoins*8f/10)
				stars = "3";
		}
		else stars = "1";
		 // Appends this level's entry, keeping the trailing ";" format that the split above
		 // expects.
		 points += score + "," + stars + ";";
		}
		// Written back even when no entry changed; the world index is computed the same way as at
		// the read above.
		pref.edit().putString("points" + ((currentLevel - 1) / LevelSelectScene.LEVELS_PER_WORLD), points).commit();
		
		
		// The title sits at y 400 and the message at y 220, both centred horizontally on the
		// dialog.
		Text title = new Text(center, 400,  ResourcesManager.getInstance().font, ResourcesManager.getInstance().activity.getString(R.string.game_finished_title), new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
		title.setScale(0.75f);
		attachChild(title);
		
		Text message = new Text(center, 420 - 200, ResourcesManager.getInstance().font, ResourcesManager.getInstance().activity.getString(R.string.game_finished),  new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
		message.setScale(0.6f);
		attachChild(message);

		attachButtons(ResourcesManager.getInstance(), scene, currentLevel);
		camera.setHUD(null);
		
		camera.setChaseEntity(null);
		Log.e("a", camera.getCenterX() + "  " + camera.getCenterY());
		
		// Centres the dialog on the camera, 80 units above the camera's centre, since this
		// rectangle is positioned by its centre.
		setPosition(camera.getCenterX(), camera.getCenterY() + 80);
		
		attachStars(ResourcesManager.getInstance().vbom);
		// The first star is always shown as earned, because every path yields at least 1 star; the
		// other two follow the chosen star count.
		star1.setCurrentTileIndex(1);
		star2.setCurrentTileIndex(Integer.parseInt(stars) >= 2 ? 1 : 0);
		star3.setCurrentTileIndex(Integer.parseInt(stars) >= 3 ? 1 : 0);
		scene.registerTouchArea(star1);
		// Attaching to the game scene last makes the dialog appear above the children already
		// attached.
		scene.attachChild(this);
	
	}
		
}
