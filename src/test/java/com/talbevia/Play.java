/*
 * Stands in for a player: `idle` advances Robolectric's main looper clock, and `touch` turns an
 * entity's centre into a MotionEvent on the render view. The mapping goes from scene coordinates
 * to camera-relative coordinates to view pixels. `tap` is a down, an up, then a short wait.
 */
package com.talbevia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;

import java.time.Duration;

/** The player's two acts: let the engine run, and touch the screen where an entity shows. */
public final class Play {
    private Play() {
    }

    public static void idle(double seconds) {
        // Time is cut to whole milliseconds, and tasks posted within that span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Sends a touch to the render view at the screen point of the entity's centre. */
    public static void touch(GameActivity activity, Entity entity, int action) {
        float[] p = entity.convertLocalToSceneCoordinates(entity.getWidth() / 2, entity.getHeight() / 2);
        Entity root = entity;
        while (root.getParent() != null)
            root = root.getParent();
        Camera camera = activity.getEngine().getCamera();
        // HUD entities are already camera-relative; other entities need the camera's minimum
        // subtracted.
        if (!(root instanceof HUD)) {
            p[0] -= camera.getXMin();
            p[1] -= camera.getYMin();
        }
        View view = activity.getRenderSurfaceView();
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                p[0] / camera.getWidth() * view.getWidth(), (1 - p[1] / camera.getHeight()) * view.getHeight(), 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void tap(GameActivity activity, Entity entity) {
        touch(activity, entity, MotionEvent.ACTION_DOWN);
        touch(activity, entity, MotionEvent.ACTION_UP);
        // Gives the engine 0.1 s to handle the tap.
        idle(0.1);
    }
}
