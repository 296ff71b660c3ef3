/*
 * Checks banners, interstitials, the store, billing and Play Games against test doubles whose
 * state is static: show counts, no-fill flags, submitted scores and paid ids. `setUp` clears all
 * of these before building a fresh activity, so counts start at zero. A shared helper plays level
 * 1 into the boss to reach game over.
 */
package com.talbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talbevia.extras.GameCompleteWindow;
import com.talbevia.manager.ResourcesManager;
import com.talbevia.scene.GameOverScene;
import com.talbevia.scene.GameScene;
import com.talbevia.scene.LevelSelectScene;
import com.talbevia.scene.StoreScene;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private GameActivity activity;
    private GameScene level;

    @Before
    public void setUp() {
        ResourcesManager.getInstance().setLevelSelectWorld = 0;
        ResourcesManager.getInstance().checkpointReached = false;
        BillingProcessor.clearForTest();
        Games.Leaderboards.scores.clear();
        com.facebook.ads.InterstitialAd.noFill = com.google.android.gms.ads.InterstitialAd.noFill = false;
        com.facebook.ads.InterstitialAd.shown = com.google.android.gms.ads.InterstitialAd.shown = 0;
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Play.idle(0.2);
    }

    private View banner() {
        // The banner is the second child of the content view's first child, or null when that
        // child is not an AdView.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return layout.getChildAt(1) instanceof AdView ? layout.getChildAt(1) : null;
    }

    /** Level 1 from level select, with the player run into the boss. */
    private GameOverScene gameOver() {
        Play.tap(activity, (Entity) activity.getEngine().getScene().getTouchAreas().get(0));
        level = (GameScene) activity.getEngine().getScene();
        // The banner shows at level start, hides after the 3 s count-down and shows again at game
        // over. Holding right for 8 s runs the player into the boss.
        assertEquals(View.VISIBLE, banner().getVisibility());
        Play.idle(3);
        assertEquals(View.GONE, banner().getVisibility());
        Play.touch(activity, level.hud.getChildByIndex(1), MotionEvent.ACTION_DOWN);
        Play.idle(8);
        Play.touch(activity, level.hud.getChildByIndex(1), MotionEvent.ACTION_UP);
        assertTrue(level.player.dead);
        assertEquals(View.VISIBLE, banner().getVisibility());
        return (GameOverScene) level.getChildScene();
    }

    private Entity area(GameOverScene scene, int index) {
        return (Entity) scene.getTouchAreas().get(index);
    }

    @Test
    public void gameOverShowsAnInterstitialAndTheBannerAndItsStoreSellsOnlyWhenPaid() {
        GameOverScene gameOver = gameOver();
        // Game over shows one interstitial from the first network.
        assertEquals(1, com.facebook.ads.InterstitialAd.shown);
        // Area 2 opens the store as game over's child scene; the result text is the dialog's child
        // 2.
        Play.tap(activity, area(gameOver, 2));
        StoreScene store = (StoreScene) gameOver.getChildScene();
        Text result = (Text) store.getChildByIndex(0).getChildByIndex(2);
        // With the id not yet in `paidByTest`, the purchase is not recorded.
        Play.tap(activity, (Entity) store.getTouchAreas().get(0));
        assertEquals("Not bought", result.getText().toString());
        assertFalse(activity.billingProcessor.isPurchased(StoreScene.productId(0)));

        BillingProcessor.paidByTest.add(StoreScene.productId(0));
        Play.tap(activity, (Entity) store.getTouchAreas().get(0));
        assertEquals("Unlocked", result.getText().toString());
        // Back is area 1. Area 4 then goes to level select, where the whole paid world is open.
        Play.tap(activity, (Entity) store.getTouchAreas().get(1));
        assertNull(gameOver.getChildScene());
        Play.tap(activity, area(gameOver, 4));
        assertTrue(activity.getEngine().getScene() instanceof LevelSelectScene);
        assertEquals(LevelSelectScene.LEVELS_PER_WORLD + 3, activity.getEngine().getScene().getTouchAreas().size());
    }

    @Test
    public void playGamesButtonsConnectFirstThenOpenTheScreensAndCompletedLevelsSubmitTotals() {
        GameOverScene gameOver = gameOver();
        // The first press only connects and starts no activity; the second opens leaderboards, and
        // area 0 opens achievements.
        Play.tap(activity, area(gameOver, 1));
        assertTrue(ResourcesManager.getInstance().mGoogleApiClient.isConnected());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        Play.tap(activity, area(gameOver, 1));
        assertEquals(Games.Leaderboards.ACTION_SHOW_LEADERBOARDS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        Play.tap(activity, area(gameOver, 0));
        assertEquals(Games.Achievements.ACTION_SHOW_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        new GameCompleteWindow(ResourcesManager.getInstance().vbom).display(level, activity.getEngine().getCamera(), 1, 9, 10, 9, 1, 2, 3);
        // One completion submits six leaderboard scores, among them 9 for total score and 3 for
        // hidden blocks.
        assertEquals(6, Games.Leaderboards.scores.size());
        assertEquals(9L, (long) Games.Leaderboards.scores.get("leaderboard_total_score"));
        assertEquals(3L, (long) Games.Leaderboards.scores.get("leaderboard_hidden_blocks_found"));
    }

    /**
     * One character per `loadAd`: 'f' expects the first network's count to rise, 'a' the second's,
     * and any other character neither.
     */
    private void expectShows(InterstitialAdsController controller, String order) {
        for (char network : order.toCharArray()) {
            int fb = com.facebook.ads.InterstitialAd.shown, admob = com.google.android.gms.ads.InterstitialAd.shown;
            controller.loadAd(false);
            assertEquals(network == 'f' ? fb + 1 : fb, com.facebook.ads.InterstitialAd.shown);
            assertEquals(network == 'a' ? admob + 1 : admob, com.google.android.gms.ads.InterstitialAd.shown);
        }
    }

    private InterstitialAdsController controller(String config) {
        InterstitialAdsController controller = new InterstitialAdsController(activity);
        controller.parseStringAndSortNetworks(config);
        return controller;
    }

    @Test
    public void interstitialsRotateByTheConfigString() {
        // The mode is matched regardless of case. The two numbers decide which network leads, and
        // a 0 drops that network. A missing or non-numeric value behaves like "sequence;1;2",
        // while "fallback;2;1" only ever shows the second network.
        expectShows(controller("sequence;1;2"), "fafa");
        expectShows(controller("SEQUENCE;2;1"), "afaf");
        expectShows(controller("fallback;2;1"), "aaa");
        expectShows(controller("sequence;0;1"), "aaa");
        expectShows(controller("sequence;1"), "fafa");
        expectShows(controller("sequence;x;1"), "fafa");
        expectShows(controller("sequence;0;0"), "--");
    }

    @Test
    public void aNetworkWithNoFillPassesTheShowToTheNextOne() {
        // With the first network out of fill, every show goes to the second; with both out,
        // nothing shows.
        com.facebook.ads.InterstitialAd.noFill = true;
        expectShows(controller("sequence;1;2"), "aaa");
        com.google.android.gms.ads.InterstitialAd.noFill = true;
        expectShows(controller("sequence;1;2"), "--");
    }
}
