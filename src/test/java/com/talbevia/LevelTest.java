package com.talbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.talbevia.extras.GameCompleteWindow;
import com.talbevia.manager.ResourcesManager;
import com.talbevia.scene.CountDownScene;
import com.talbevia.scene.GameOverScene;
import com.talbevia.scene.GameScene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    private GameActivity activity;
    private GameScene level;

    @Before
    public void setUp() {
        ResourcesManager.getInstance().setLevelSelectWorld = 0;
        ResourcesManager.getInstance().checkpointReached = false;
    }

    /** Opens level n (1 to 20) at level select, as if the levels before it were finished. */
    private void play(int n) {
        StringBuilder points = new StringBuilder();
        for (int i = 1; i < n; i++)
            points.append("1,1;");
        RuntimeEnvironment.getApplication().getSharedPreferences("levels", Context.MODE_PRIVATE).edit().putString("points0", points.toString()).commit();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Play.idle(0.2);
        Play.tap(activity, (Entity) activity.getEngine().getScene().getTouchAreas().get(n - 1));
        level = (GameScene) activity.getEngine().getScene();
    }

    private Entity control(int index) {
        return level.hud.getChildByIndex(index);
    }

    /** Runs right, holding the button, until the player passes x. */
    private void runRightTo(float x) {
        Play.touch(activity, control(1), MotionEvent.ACTION_DOWN);
        for (int i = 0; i < 200 && level.player.getX() < x && !level.player.dead; i++)
            Play.idle(0.05);
        Play.touch(activity, control(1), MotionEvent.ACTION_UP);
    }

    private boolean standing() {
        return level.player.body.getLinearVelocity().y == 0;
    }

    @Test
    public void countDownSlidesAwayThenMusicHudAndPlayBegin() {
        play(1);
        assertTrue(level.getChildScene() instanceof CountDownScene);
        assertEquals(-704, level.hud.getY(), 0);
        Play.tap(activity, control(1));
        assertEquals(100, level.player.getX(), 1);
        Play.idle(2);
        assertFalse(level.gameStarted);
        Play.idle(1);
        assertNull(level.getChildScene());
        assertTrue(level.gameStarted);
        assertEquals(0, level.hud.getY(), 0);
        assertTrue(level.music.isPlaying());
        runRightTo(200);
        assertTrue(level.player.getX() >= 200);
    }

    @Test
    public void playerCollectsBreaksFindsFightsAndCompletesThenGoesOnToTheNextLevel() {
        play(1);
        Play.idle(3);
        runRightTo(880);
        assertEquals(10, level.collectedCoins);
        assertEquals(10, level.score);
        Play.tap(activity, control(2));
        Play.idle(1);
        assertEquals(1, level.blocksDestroyed);
        assertFalse(level.block.hasParent());
        runRightTo(1080);
        Play.tap(activity, control(2));
        Play.idle(1);
        assertEquals(1, level.hiddenBlocks);
        assertTrue(level.hiddenBlock.isVisible());

        // the boss shows, walks at the player, who jumps it and then stomps it against the left wall
        runRightTo(1400);
        float bossX = level.boss.getX();
        Play.idle(1);
        assertTrue(level.boss.getX() < bossX - 50);
        for (int i = 0; i < 400 && !level.boss.isDead() && !level.player.dead; i++) {
            float dx = level.boss.getX() - level.player.getX();
            Entity move = control(dx < 0 ? 0 : 1);
            if (Math.abs(dx) > 8)
                Play.touch(activity, move, MotionEvent.ACTION_DOWN);
            if (standing() && Math.abs(dx) < 120)
                Play.touch(activity, control(2), MotionEvent.ACTION_DOWN);
            Play.idle(0.05);
            Play.touch(activity, move, MotionEvent.ACTION_UP);
        }
        assertFalse(level.player.dead);
        Play.idle(3);
        assertEquals(1, level.enemiesKilled);
        GameCompleteWindow window = null;
        for (int i = 0; i < level.getChildCount(); i++)
            if (level.getChildByIndex(i) instanceof GameCompleteWindow)
                window = (GameCompleteWindow) level.getChildByIndex(i);
        assertNotNull(window);
        assertEquals("10,3;", RuntimeEnvironment.getApplication().getSharedPreferences("levels", Context.MODE_PRIVATE).getString("points0", ""));

        Play.tap(activity, (Entity) level.getTouchAreas().get(level.getTouchAreas().size() - 4));
        assertEquals(2, ((GameScene) activity.getEngine().getScene()).level);
    }
}
