package com.talbevia;

import static org.junit.Assert.assertTrue;

import com.talbevia.scene.LevelSelectScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsToLevelSelect() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertTrue(activity.getEngine().getScene() instanceof LevelSelectScene);
    }
}
