package com.talbevia.manager;

import com.talbevia.scene.GameScene;
import com.talbevia.scene.LevelSelectScene;

import org.andengine.engine.Engine;

public class SceneManager {
    /**
     * One instance for the whole process.
     */
    private static final SceneManager INSTANCE = new SceneManager();

    public static SceneManager getInstance() {
        return INSTANCE;
    }

    public void loadLevelSelectScene(Engine engine) {
        // The old scene is not unloaded here; callers unload it before calling this.
        engine.setScene(new LevelSelectScene());
    }

    /**
     * Loads the game resources first, since leaving a level for another one unloads them.
     */
    public void loadGameScene(Engine engine, int level) {
        ResourcesManager.getInstance().loadGameResources();
        restartGameScene(engine, level);
    }

    /**
     * Starts the level again with the resources already loaded.
     */
    public void restartGameScene(Engine engine, int level) {
        // A new GameScene each time, so the score, counters and timer start again; only the
        // checkpoint flag carries over.
        engine.setScene(new GameScene(level));
    }
}
