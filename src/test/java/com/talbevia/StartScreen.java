/*
 * Starts the app, lets it run for 3 s, and prints each scene in the child-scene chain followed by
 * every Text found anywhere beneath it.
 */
package com.talbevia;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: starts the app as Android does, lets it run, and prints what is on screen. */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    public void show() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Play.idle(3);
        // Walks from the engine's scene down through each child scene until there is none.
        for (Scene scene = activity.getEngine().getScene(); scene != null; scene = scene.getChildScene()) {
            System.out.println("Scene on screen: " + scene.getClass().getSimpleName());
            print(scene);
        }
    }

    /**
     * Depth first: a Text is printed before its own children.
     */
    private static void print(Entity entity) {
        for (int i = 0; i < entity.getChildCount(); i++) {
            Entity child = entity.getChildByIndex(i);
            if (child instanceof Text)
                System.out.println("  text: " + ((Text) child).getText());
            print(child);
        }
    }
}
