/*
 * Checks that start-up reaches level select with the camera centred on (600, 240) and sets
 * VideoAdsController's static `prefsGP`. It also checks the wallpaper engine: that it decodes a 64
 * by 64 image and draws in response to surface and visibility calls.
 */
package com.talbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talbevia.scene.LevelSelectScene;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsToLevelSelectWithPlayGamesPrefsOpen() throws Exception {
        // The field is cleared by reflection first, so the `assertNotNull` below proves this start
        // set it.
        Field prefsGP = VideoAdsController.class.getDeclaredField("prefsGP");
        prefsGP.setAccessible(true);
        prefsGP.set(null, null);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Play.idle(1);
        assertTrue(activity.getEngine().getScene() instanceof LevelSelectScene);
        assertEquals(600, activity.getEngine().getCamera().getCenterX(), 0);
        assertEquals(240, activity.getEngine().getCamera().getCenterY(), 0);
        assertNotNull(prefsGP.get(null));
    }

    @Test
    public void wallpaperEngineHoldsTheDecodedBitmapAndDrawsWhenItShows() {
        LivewallpaperService service = Robolectric.buildService(LivewallpaperService.class).create().get();
        LivewallpaperService.myWallpaper engine = (LivewallpaperService.myWallpaper) service.onCreateEngine();
        assertEquals(64, engine.image1.getWidth());
        assertEquals(64, engine.image1.getHeight());

        int[] frames = {0};
        // This subclass counts `drawFrame` calls instead of drawing.
        engine = service.new myWallpaper() {
            @Override
            void drawFrame() {
                frames[0]++;
            }
        };
        // A surface change followed by visibility on and then off draws two frames in all.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 64, 64);
        engine.onVisibilityChanged(true);
        engine.onVisibilityChanged(false);
        assertEquals(2, frames[0]);
    }
}
