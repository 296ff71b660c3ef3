/*
 * Process-wide singleton through which scenes reach the engine, camera, vertex buffer manager,
 * activity and game-services client, along with the texture regions, font, sounds and music they
 * draw and play. prepareManager must fill the engine fields before either load method runs,
 * because both read engine and activity. Menu art sits in one 1024 x 1024 atlas, and game art in a
 * 2048 x 1024 atlas that loadGameResources builds on first use and again whenever it is no longer
 * on the hardware. Fields such as checkpointReached and setLevelSelectWorld carry state from one
 * scene instance to the next.
 */
package com.talbevia.manager;

import android.graphics.Typeface;

import com.talbevia.GameActivity;
import com.talbevia.scene.GameScene;
import com.google.android.gms.common.api.GoogleApiClient;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.io.IOException;

/**
 * Holds the engine, the camera, the loaded art and sound, and the state shared between scenes.
 */
public class ResourcesManager {
    /**
     * Built eagerly with the class, so getInstance never returns null, but the fields stay null
     * until prepareManager and the load methods fill them.
     */
    private static final ResourcesManager INSTANCE = new ResourcesManager();

    public Engine engine;
    public GameActivity activity;
    public BoundCamera camera;
    public VertexBufferObjectManager vbom;
    public GoogleApiClient mGoogleApiClient;
    public Font font;
    /**
     * Each GameScene constructor sets this, and unloadScene does not clear it, so it points at the
     * newest level.
     */
    public GameScene gameScene;

    /**
     * The dialogs place their buttons from these: with a 540 x 704 dialog, every button lies inside
     * the 1200 x 704 view where the dialog shows.
     */
    public float dialogrectwidth = 540, dialogrectheight = 704;

    /**
     * checkpointReached is only ever set to true here and outlives a level, so a restarted
     * GameScene places the player at the checkpoint.
     */
    public boolean checkpointReached, gameFinishedInApp, isBossFight;
    public boolean isThirdPartyStoreVersion = false;
    /**
     * World index shown by the next LevelSelectScene. It starts at 0, and
     * LevelSelectScene.showWorld keeps it in 0 to WORLDS - 1.
     */
    public int setLevelSelectWorld;

    public ITiledTextureRegion confirmbutton_region, cancelbutton_region, restart_button_region, selectlevel_button_region,
            store_button_region, leaderboards_button_region, achievements_button_region, arrow150_button_region,
            complete_stars_region, level_region, level_locked_region, prev_world_region, next_world_region,
            reset_button_region, back_button_region, buy_button_region;
    public Sound bubble_sound;

    public ITiledTextureRegion player_region, coin_region, block_region, hidden_block_region, bone_region,
            boss_walker_region, boss_jumper_region, boss_thrower_region, left_button_region, right_button_region,
            jump_button_region;
    public Sound hit_sound;
    public Music music, boss_music, boss1_walk_music, boss2_walk_music, boss2_plant_music, boss2_start_attack_music,
            boss2_jump_music, boss5_sound_music, boss6_sound_music, bossFightSound;

    /**
     * Kept so that loadGameResources can test whether the game atlas is still on the hardware and
     * unloadGameTextures can take it off.
     */
    private BitmapTextureAtlas menuTextureAtlas, gameTextureAtlas;

    public static ResourcesManager getInstance() {
        return INSTANCE;
    }

    /**
     * Static, so it can run before any instance method; it only stores references and loads
     * nothing.
     */
    public static void prepareManager(Engine engine, GameActivity activity, BoundCamera camera, VertexBufferObjectManager vbom, GoogleApiClient googleApiClient) {
        getInstance().engine = engine;
        getInstance().activity = activity;
        getInstance().camera = camera;
        getInstance().vbom = vbom;
        getInstance().mGoogleApiClient = googleApiClient;
    }

    public void loadMenuResources() {
        // This base path applies to every later tiled call, including those in loadGameResources,
        // which sets none of its own.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        menuTextureAtlas = new BitmapTextureAtlas(engine.getTextureManager(), 1024, 1024);
        confirmbutton_region = tiled(menuTextureAtlas, "button_confirm.png", 2);
        cancelbutton_region = tiled(menuTextureAtlas, "button_cancel.png", 2);
        restart_button_region = tiled(menuTextureAtlas, "button_restart.png", 2);
        selectlevel_button_region = tiled(menuTextureAtlas, "button_levels.png", 2);
        store_button_region = tiled(menuTextureAtlas, "button_store.png", 2);
        leaderboards_button_region = tiled(menuTextureAtlas, "button_leaderboards.png", 2);
        achievements_button_region = tiled(menuTextureAtlas, "button_achievements.png", 2);
        arrow150_button_region = tiled(menuTextureAtlas, "button_next.png", 2);
        prev_world_region = tiled(menuTextureAtlas, "button_prev_world.png", 2);
        next_world_region = tiled(menuTextureAtlas, "button_next_world.png", 2);
        reset_button_region = tiled(menuTextureAtlas, "button_reset.png", 2);
        back_button_region = tiled(menuTextureAtlas, "button_back.png", 2);
        buy_button_region = tiled(menuTextureAtlas, "button_buy.png", 2);
        complete_stars_region = tiled(menuTextureAtlas, "stars.png", 2);
        level_region = tiled(menuTextureAtlas, "level.png", 2);
        level_locked_region = tiled(menuTextureAtlas, "level_locked.png", 1);
        // Sends the atlas and all its regions defined above to the GPU in one step.
        menuTextureAtlas.load();

        // A 256 x 256 font texture for bold text at size 48, shared by level numbers, titles and
        // the in-game counters.
        font = FontFactory.create(engine.getFontManager(), engine.getTextureManager(), 256, 256, Typeface.DEFAULT_BOLD, 48);
        font.load();

        SoundFactory.setAssetBasePath("sfx/");
        try {
            bubble_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "bubble.wav");
        } catch (IOException e) {
            // A missing or unreadable asset stops start-up with an unchecked exception instead of
            // leaving the sound null.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Does nothing while the game textures are still loaded.
     */
    public void loadGameResources() {
        // Both tests matter: on the first call the atlas is null, and after unloadGameTextures it
        // exists but is off the hardware, so the regions are rebuilt.
        if (gameTextureAtlas != null && gameTextureAtlas.isLoadedToHardware())
            return;
        gameTextureAtlas = new BitmapTextureAtlas(engine.getTextureManager(), 2048, 1024);
        player_region = tiled(gameTextureAtlas, "player.png", 1);
        coin_region = tiled(gameTextureAtlas, "coin.png", 1);
        block_region = tiled(gameTextureAtlas, "block.png", 1);
        hidden_block_region = tiled(gameTextureAtlas, "hidden_block.png", 1);
        bone_region = tiled(gameTextureAtlas, "bone.png", 1);
        // Boss sheets are single rows of 10, 8 or 13 frames. The column count must match the
        // image, or the animation frames are cut in the wrong places.
        boss_walker_region = tiled(gameTextureAtlas, "boss_walker.png", 10);
        boss_jumper_region = tiled(gameTextureAtlas, "boss_jumper.png", 8);
        boss_thrower_region = tiled(gameTextureAtlas, "boss_thrower.png", 13);
        left_button_region = tiled(gameTextureAtlas, "button_left.png", 2);
        right_button_region = tiled(gameTextureAtlas, "button_right.png", 2);
        jump_button_region = tiled(gameTextureAtlas, "button_jump.png", 2);
        gameTextureAtlas.load();

        // hit_sound below uses the SoundFactory base path set in loadMenuResources, so
        // loadMenuResources must already have run.
        MusicFactory.setAssetBasePath("sfx/");
        try {
            hit_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "hit.wav");
            music = music("level.wav");
            // Only the level and boss themes loop; the boss effect clips play once per start.
            music.setLooping(true);
            boss_music = music("boss.wav");
            boss_music.setLooping(true);
            boss1_walk_music = music("boss1_walk.wav");
            boss2_walk_music = music("boss2_walk.wav");
            boss2_plant_music = music("boss2_plant.wav");
            boss2_start_attack_music = music("boss2_start_attack.wav");
            boss2_jump_music = music("boss2_jump.wav");
            boss5_sound_music = music("boss5.wav");
            boss6_sound_music = music("boss6.wav");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void unloadGameTextures() {
        // Precondition: loadGameResources must have run, since the atlas is null before that.
        gameTextureAtlas.unload();
    }

    /**
     * Takes a scene off the engine for good: its touch areas, children and child scene go.
     */
    public void unloadScene(Scene scene) {
        // The child scene goes first, so an open dialog or count-down leaves with its owner. After
        // dispose, the scene must not be set on the engine again.
        scene.clearChildScene();
        scene.clearTouchAreas();
        scene.detachChildren();
        scene.dispose();
    }

    private Music music(String file) throws IOException {
        return MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, file);
    }

    /**
     * Buttons and stars have two tiles side by side: released and pressed, or empty and full.
     */
    private ITiledTextureRegion tiled(BitmapTextureAtlas atlas, String file, int columns) {
        // Cuts the image into one row of columns tiles; columns 1 gives a single-frame region.
        return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, activity, file, 0, 0, columns, 1);
    }
}
