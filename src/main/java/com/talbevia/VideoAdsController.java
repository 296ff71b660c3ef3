package com.talbevia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class VideoAdsController {
    private static String TAG = "Video Ads";

    private static SharedPreferences prefsGP = null;

    /**
     * Must be called before prefsGP is used, which is still null until then.
     */
    public static void init(Activity activity) {
        prefsGP = activity.getSharedPreferences(
                "play_games", Context.MODE_PRIVATE);
    }
}
