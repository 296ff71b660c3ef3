/*
 * Runs the level select screen under Robolectric. Saved progress is read from the "levels"
 * preferences under "points0", as one "score,stars;" entry per finished level. The tests check
 * which level buttons are open, their stars, world switching, starting a level, unlocking through
 * a purchase, and the reset dialog. `setUp` clears singleton and fake-billing state because each
 * one outlives the activity that a test builds.
 */
package com.talbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.talbevia.extras.ConfirmWindowBase;
import com.talbevia.manager.ResourcesManager;
import com.talbevia.scene.GameScene;
import com.talbevia.scene.LevelSelectScene;
import com.talbevia.scene.StoreScene;
import com.anjlab.android.iab.v3.BillingProcessor;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {
    private GameActivity activity;

    @Before
    public void setUp() {
        // The ResourcesManager singleton survives between tests, so without this reset the world
        // chosen by one test would carry over into the next.
        ResourcesManager.getInstance().setLevelSelectWorld = 0;
        BillingProcessor.clearForTest();
    }

    private SharedPreferences levels() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("levels", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a fresh activity and lets it run for half a second, so the level select
     * reflects the current preferences and billing state.
     */
    private Scene start() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Play.idle(0.5);
        return activity.getEngine().getScene();
    }

    /**
     * Indices follow the current scene's registration order: open levels first, then the two
     * arrows, then reset.
     */
    private Entity button(int index) {
        return (Entity) activity.getEngine().getScene().getTouchAreas().get(index);
    }

    /**
     * Sums the tile indices of the level button's children 1 to 3, which these tests read as the
     * number of stars shown.
     */
    private static int stars(Entity levelButton) {
        int stars = 0;
        for (int i = 1; i <= 3; i++)
            stars += ((TiledSprite) levelButton.getChildByIndex(i)).getCurrentTileIndex();
        return stars;
    }

    /**
     * The title is the first child of the scene's first child.
     */
    private String title() {
        return ((Text) activity.getEngine().getScene().getChildByIndex(0).getChildByIndex(0)).getText().toString();
    }

    @Test
    public void playerSeesStarsSwitchesWorldsAndStartsALevel() {
        // Level 1 scored 5 with 2 stars and level 2 scored 7 with 3 stars, so levels 1 to 3 are
        // open.
        levels().edit().putString("points0", "5,2;7,3;").commit();
        Scene scene = start();
        // levels 1 to 3 open, then the two arrows and reset
        assertEquals(6, scene.getTouchAreas().size());
        assertEquals(2, stars(button(0)));
        assertEquals(3, stars(button(1)));
        assertEquals(0, stars(button(2)));

        // With 6 areas, 0 to 2 are levels, 3 and 4 are the arrows and 5 is reset. In world 2 only
        // one level is open, so its back arrow is area 1.
        Play.tap(activity, button(4));
        assertEquals("World 2", title());
        assertEquals(4, activity.getEngine().getScene().getTouchAreas().size());
        Play.tap(activity, button(1));
        assertEquals("World 1", title());

        Play.tap(activity, button(0));
        assertTrue(activity.getEngine().getScene() instanceof GameScene);
        assertEquals(1, ((GameScene) activity.getEngine().getScene()).level);
    }

    @Test
    public void onlyTheLevelAfterTheLastFinishedOneOrABoughtWorldIsOpen() {
        Scene scene = start();
        // With no progress, only level 1 plus the arrows and reset register, which gives 4 areas.
        assertEquals(4, scene.getTouchAreas().size());
        // Child 0 of the container is the title and child 1 is level 1, so child 2 is level 2. It
        // is not a button, and tapping it leaves the same scene showing.
        Entity lockedLevel2 = scene.getChildByIndex(0).getChildByIndex(2);
        assertFalse(lockedLevel2 instanceof ButtonSprite);
        Play.tap(activity, lockedLevel2);
        assertSame(scene, activity.getEngine().getScene());

        // The fake billing only records a purchase whose id is in `paidByTest`.
        BillingProcessor.paidByTest.add(StoreScene.productId(0));
        activity.billingProcessor.purchase(activity, StoreScene.productId(0));
        scene = start();
        // 20 open levels plus 3 controls gives 23, and area 19 is level 20.
        assertEquals(23, scene.getTouchAreas().size());
        Play.tap(activity, button(19));
        assertEquals(20, ((GameScene) activity.getEngine().getScene()).level);
    }

    @Test
    public void resetConfirmClearsProgressWhileCancelKeepsItAndBringsTheButtonsBack() {
        levels().edit().putString("points0", "5,2;").commit();
        Scene scene = start();
        Entity all = scene.getChildByIndex(0);
        // With one finished level, area 4 is reset. It moves the container down to -1000 and adds
        // the confirm window as child 1, whose buttons become areas 5 (confirm) and 6 (cancel).
        Play.tap(activity, button(4));
        assertEquals(-1000, all.getY(), 0);
        Entity dialog = scene.getChildByIndex(1);
        assertTrue(dialog instanceof ConfirmWindowBase);
        Entity confirm = button(5);
        Play.tap(activity, button(6));
        assertEquals(0, all.getY(), 0);
        assertFalse(dialog.hasParent());
        // the spot where the hidden Confirm was does nothing
        Play.tap(activity, confirm);
        // Progress is unchanged after the cancel.
        assertEquals("5,2;", levels().getString("points0", ""));

        Play.tap(activity, button(4));
        Play.tap(activity, button(5));
        assertFalse(levels().contains("points0"));
        assertTrue(activity.getEngine().getScene() instanceof LevelSelectScene);
        // After confirming, a new level select opens with only level 1 unlocked, so it has 4
        // areas.
        assertEquals(3, activity.getEngine().getScene().getTouchAreas().size() - 1);
    }
}
