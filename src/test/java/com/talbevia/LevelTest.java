/*
 * Plays levels through the Play helper after writing enough progress for level n to be open. The
 * tests cover the count-down, coins, blocks, boss fights, checkpoints, game over by boss or timer,
 * and star and best-score storage, and they also check the Play Games totals. `setUp` resets the
 * world and the checkpoint flag on the singleton because a finished or failed level changes them.
 */
package com.talbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.talbevia.extras.GameCompleteWindow;
import com.talbevia.manager.ResourcesManager;
import com.talbevia.scene.CountDownScene;
import com.talbevia.scene.GameOverScene;
import com.talbevia.scene.GameScene;
import com.talbevia.scene.LevelSelectScene;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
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
        // Writes n - 1 entries of "1,1;", so n = 3 gives "1,1;1,1;", which opens levels 1 to 3;
        // level n's button is then touch area n - 1.
        StringBuilder points = new StringBuilder();
        for (int i = 1; i < n; i++)
            points.append("1,1;");
        RuntimeEnvironment.getApplication().getSharedPreferences("levels", Context.MODE_PRIVATE).edit().putString("points0", points.toString()).commit();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Play.idle(0.2);
        Play.tap(activity, (Entity) activity.getEngine().getScene().getTouchAreas().get(n - 1));
        level = (GameScene) activity.getEngine().getScene();
    }

    /**
     * HUD children as these tests use them: 0 runs left, 1 runs right and 2 jumps.
     */
    private Entity control(int index) {
        return level.hud.getChildByIndex(index);
    }

    /** Runs right, holding the button, until the player passes x. */
    private void runRightTo(float x) {
        Play.touch(activity, control(1), MotionEvent.ACTION_DOWN);
        // Runs at most 200 steps of 0.05 s, which is 10 game seconds, and stops early once past x
        // or dead.
        for (int i = 0; i < 200 && level.player.getX() < x && !level.player.dead; i++)
            Play.idle(0.05);
        Play.touch(activity, control(1), MotionEvent.ACTION_UP);
    }

    private boolean standing() {
        // Zero vertical speed is taken as standing on the ground.
        return level.player.body.getLinearVelocity().y == 0;
    }

    @Test
    public void countDownSlidesAwayThenMusicHudAndPlayBegin() {
        play(1);
        assertTrue(level.getChildScene() instanceof CountDownScene);
        // During the count-down the HUD sits at -704, and pressing right leaves the player at x
        // 100.
        assertEquals(-704, level.hud.getY(), 0);
        Play.tap(activity, control(1));
        assertEquals(100, level.player.getX(), 1);
        // The count-down has not ended at 2 s but is gone by 3 s; only then do play, the HUD and
        // the music start.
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
        // Waits out the 3 s count-down.
        Play.idle(3);
        runRightTo(880);
        // 10 coins give a score of 10.
        assertEquals(10, level.collectedCoins);
        assertEquals(10, level.score);
        // A jump here breaks the block above, and one second later it is removed.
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
        // The boss must move more than 50 left within a second.
        float bossX = level.boss.getX();
        Play.idle(1);
        assertTrue(level.boss.getX() < bossX - 50);
        // Up to 400 steps of 0.05 s. Each step presses toward the boss when it is more than 8
        // away, jumps when standing within 120 of it, and releases the move so the next step can
        // choose again.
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
        // The completion window appears within 3 s of the boss dying.
        Play.idle(3);
        assertEquals(1, level.enemiesKilled);
        GameCompleteWindow window = null;
        for (int i = 0; i < level.getChildCount(); i++)
            if (level.getChildByIndex(i) instanceof GameCompleteWindow)
                window = (GameCompleteWindow) level.getChildByIndex(i);
        assertNotNull(window);
        // Level 1 is stored with score 10 and 3 stars.
        assertEquals("10,3;", RuntimeEnvironment.getApplication().getSharedPreferences("levels", Context.MODE_PRIVATE).getString("points0", ""));

        assertTrue(ResourcesManager.getInstance().checkpointReached);
        // Tapping the touch area fourth from the end starts level 2 and clears the checkpoint
        // flag.
        Play.tap(activity, (Entity) level.getTouchAreas().get(level.getTouchAreas().size() - 4));
        assertEquals(2, ((GameScene) activity.getEngine().getScene()).level);
        assertFalse(ResourcesManager.getInstance().checkpointReached);
    }

    private GameOverScene gameOver() {
        return (GameOverScene) level.getChildScene();
    }

    private String gameOverText() {
        return ((Text) gameOver().getChildByIndex(0).getChildByIndex(1)).getText().toString();
    }

    @Test
    public void bossKillsThePlayerAndOnlyGameOversRestartKeepsTheCheckpoint() {
        play(1);
        Play.idle(3);
        runRightTo(1400);
        Play.idle(3);
        assertTrue(level.player.dead);
        assertEquals("Game over", gameOverText());
        // On the game over scene, area 3 restarts at CHECKPOINT_X and keeps the checkpoint, while
        // area 4 below goes back to level select and clears it.
        Play.tap(activity, (Entity) gameOver().getTouchAreas().get(3));
        level = (GameScene) activity.getEngine().getScene();
        assertEquals(GameScene.CHECKPOINT_X, level.player.getX(), 1);
        assertTrue(ResourcesManager.getInstance().checkpointReached);

        Play.idle(3);
        runRightTo(1400);
        Play.idle(3);
        assertTrue(level.player.dead);
        Play.tap(activity, (Entity) gameOver().getTouchAreas().get(4));
        assertTrue(activity.getEngine().getScene() instanceof LevelSelectScene);
        assertFalse(ResourcesManager.getInstance().checkpointReached);
    }

    @Test
    public void timeRunsOutIntoGameOver() {
        play(1);
        // TIME_LIMIT is counted after the 3 s count-down.
        Play.idle(3 + GameScene.TIME_LIMIT);
        assertTrue(level.player.dead);
        assertEquals("Time is up!", gameOverText());
    }

    @Test
    public void level6BossDivesAndLevel7BossThrowsBonesThatKill() {
        play(6);
        Play.idle(3);
        runRightTo(1360);
        // Tracks the boss's lowest Y over 8 s; a drop below 200 counts as a dive.
        float lowest = level.boss.getY();
        for (int i = 0; i < 80; i++) {
            Play.idle(0.1);
            lowest = Math.min(lowest, level.boss.getY());
        }
        assertTrue(lowest < 200);

        play(7);
        Play.idle(3);
        runRightTo(1400);
        // A sprite using the bone region must exist 2.5 s after the boss is reached, and the
        // player is dead a second later.
        Play.idle(2.5);
        boolean bone = false;
        for (int i = 0; i < level.getChildCount(); i++)
            bone |= level.getChildByIndex(i) instanceof Sprite && ((Sprite) level.getChildByIndex(i)).getTextureRegion() == ResourcesManager.getInstance().bone_region;
        assertTrue(bone);
        Play.idle(1);
        assertTrue(level.player.dead);
    }

    @Test
    public void protectedBossBlinksOffHitsUntilItDiesThenTheLevelIsComplete() {
        play(14);
        Play.idle(3);
        runRightTo(1360);
        Play.idle(1);
        // Two hits in a row start the blink, so alpha drops below 1.
        level.boss.ManageCollision();
        level.boss.ManageCollision();
        Play.idle(0.05);
        assertTrue(level.boss.getAlpha() < 1);
        // The loop's hits are spaced 1.1 s apart, and the boss is still alive 1.1 s after the last
        // of them; the next call kills it.
        for (int hit = 2; hit <= 7; hit++) {
            Play.idle(1.1);
            level.boss.ManageCollision();
        }
        Play.idle(1.1);
        assertFalse(level.boss.isDead());
        level.boss.ManageCollision();
        assertTrue(level.boss.isDead());
        // The kill is counted and the boss removed only after a 3 s delay, after which the
        // completion window is the last child.
        assertEquals(0, level.enemiesKilled);
        Play.idle(3);
        assertEquals(1, level.enemiesKilled);
        assertFalse(level.boss.hasParent());
        assertTrue(level.getChildByIndex(level.getChildCount() - 1) instanceof GameCompleteWindow);
    }

    /**
     * Shows a completion window directly and sums the tile indices of its last three children as
     * stars. The last three arguments, 1, 2 and 3, add up as enemies, blocks and hidden blocks in
     * the Play Games totals below.
     */
    private int completeWithStars(int n, int score, int totalCoins) {
        GameCompleteWindow window = new GameCompleteWindow(ResourcesManager.getInstance().vbom);
        window.display(level, activity.getEngine().getCamera(), n, score, totalCoins, score, 1, 2, 3);
        int stars = 0;
        for (int i = window.getChildCount() - 3; i < window.getChildCount(); i++)
            stars += ((TiledSprite) window.getChildByIndex(i)).getCurrentTileIndex();
        return stars;
    }

    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void starsAndBestScoreAreKeptPerLevel() {
        play(1);
        // 11 of 20 is 55%, which gives one star, stored as "score,stars;".
        assertEquals(1, completeWithStars(1, 11, 20));
        assertEquals("11,1;", prefs("levels").getString("points0", ""));
        // a better score: 75% gives 3 stars
        assertEquals(3, completeWithStars(1, 15, 20));
        assertEquals("15,3;", prefs("levels").getString("points0", ""));
        // no better: the stored entry and its stars stay
        assertEquals(3, completeWithStars(1, 12, 20));
        assertEquals("15,3;", prefs("levels").getString("points0", ""));
        // a first result needs 80% for 3 stars
        assertEquals(2, completeWithStars(2, 15, 20));
        // Level 2's entry is appended after level 1's; 15 of 20 is 75%.
        assertEquals("15,3;15,2;", prefs("levels").getString("points0", ""));
    }

    @Test
    public void playGamesTotalsRunAcrossLevels() {
        play(1);
        completeWithStars(1, 10, 10);
        completeWithStars(2, 4, 10);
        SharedPreferences totals = prefs("play_games");
        // Across both calls: score 10 + 4 = 14, enemies 1 + 1, blocks 2 + 2 and hidden blocks 3 +
        // 3.
        assertEquals(14, totals.getInt("totalScoreGP", 0));
        assertEquals(4, totals.getInt("coinsCollectedGP", 0));
        assertEquals(2, totals.getInt("enemiesKilledGP", 0));
        assertEquals(4, totals.getInt("blocksDestroyedGP", 0));
        assertEquals(6, totals.getInt("hiddenBlocksGP", 0));
        assertEquals(1, totals.getInt("levelsFinishedGP", 0));
    }
}
