package com.talbevia;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.talbevia.manager.ResourcesManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.superbin.adventure.world.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Rotates interstitial ads between two networks. The order and mode come from a ";"-separated
 * config string of a mode word followed by one position per network.
 */
public class InterstitialAdsController {

    /**
     * Display order: slot k holds the network shown k-th. A slot is null when its network was
     * switched off.
     */
    private adNetwork[] networks;

    /**
     * Fixed construction order: index 0 is Facebook Audience Network and index 1 is AdMob. Config
     * positions refer to these indices.
     */
    private adNetwork[] networksInit;

    private Activity activity;

    private String TAG = "AdsController";

    private String adMobID = null;

    private String facebookID = null;

    /**
     * Remote Download - do not change
     */
    private boolean downloadFromWeb = false;

    /**
     * Number of networks still enabled. parseStringAndSortNetworks lowers it, and it bounds the
     * rotation modulo, so the enabled networks must sit in the first activeNetworks slots of
     * networks.
     */
    private int activeNetworks = 2;

    private DisplayType displayType = DisplayType.SEQUENCE;

    /**
     * Index of currently active ad network.
     */
    private int currentAdIndex = 0;

    /**
     * Failed show attempts in the current round. It resets on each loadAd call and stops
     * loadNextNetwork after activeNetworks tries.
     */
    private int displayAttempts = 0;

    public int displayCount = 0;

    /**
     * Builds both networks and starts their first preloads right away, then applies the ordering
     * from the local resource string.
     */
    public InterstitialAdsController(Activity activity) {
        adMobID = activity.getString(R.string.admob_id);
        facebookID = activity.getString(R.string.facebook_audience_network_id);
        this.activity = activity;
        this.networks = new adNetwork[2];
        this.networksInit = new adNetwork[2];
        networksInit[1] = new admobAdNetwork();
        networksInit[0] = new fbAudienceNetwork();

        // Without a parsed config, networks keeps the networksInit order.
        for (int i = 0; i < networks.length; i++) {
            networksInit[i].init();
            networks[i] = networksInit[i];
        }

        if (downloadFromWeb) {
            new downloadAsynchronous().execute();
        } else {
            parseStringAndSortNetworks(activity.getString(R.string.interstitial_ads_control));
        }
    }

    /**
     * Only a false argument triggers a show, and only while a network is enabled. When video ads
     * are enabled, every frequency-th call is skipped and the counter resets. With frequency 3,
     * calls 0 and 1 try an interstitial and call 2 is skipped.
     */
    public void loadAd(boolean success) {
        if (!success && activeNetworks > 0) {

            if (ResourcesManager.getInstance().activity.getString(R.string.show_video_ads_with_interstitials).equals("true")
                    && displayCount == (Integer.parseInt(ResourcesManager.getInstance().activity.getString(R.string.video_ads_frequency)) - 1)) {

                displayCount = 0;

            } else {

                displayAttempts = 0;
                Log.e("aa", "aa  " + displayType);
                // SEQUENCE keeps rotating from wherever the last shown ad left currentAdIndex.
                // FALLBACK always restarts from the top-priority slot.
                if (displayType == DisplayType.SEQUENCE) {
                    // first is active
                    networks[currentAdIndex].loadAd();
                } else if (displayType == DisplayType.FALLBACK) {
                    //  return with first
                    currentAdIndex = 0;
                    networks[currentAdIndex].loadAd();
                }

                displayCount++;
            }
        }
    }

    /**
     * Expects exactly networks.length + 1 fields, otherwise it changes nothing. An example is
     * "sequence;2;1", which shows AdMob first and Facebook second. A parse error keeps any slots
     * already assigned.
     */
    public void parseStringAndSortNetworks(String response) {
        try {
            String[] ad_identyficators = response.toLowerCase().split(";");

            // Any mode word other than "sequence" selects FALLBACK.
            if (ad_identyficators.length == (networks.length + 1)) {
                int j = networks.length - 1;
                Log.e("sekwencja", "" + ad_identyficators[0]);
                if (ad_identyficators[0].equals("sequence"))
                    displayType = DisplayType.SEQUENCE;
                else
                    displayType = DisplayType.FALLBACK;

                for (int i = 0; i < networks.length; i++) {
                    int index = Integer.parseInt(ad_identyficators[i + 1]);

                    // A position of 0 or less disables the network. Disabled networks fill null
                    // slots from the end so that the enabled ones stay at the front.
                    if (index > 0) {
                        networks[index - 1] = networksInit[i];
                    } else {
                        networks[j] = null;
                        activeNetworks--;
                        j--;
                    }
                }
            }
        } catch (Exception exc) {
            Log.e(TAG, "Error parsing configuration file:\n" + exc.toString());
        }
    }

    private interface IAdNetwork {

        /**
         * Init the Ad Network.
         */
        void init();

        /**
         * Load the Ad according to network.
         */
        void loadAd();

        /**
         * Try to load next network.
         */
        void loadNextNetwork();
    }

    private abstract class adNetwork implements IAdNetwork {
        @Override
        public void init() {
        }

        @Override
        abstract public void loadAd();

        /**
         * Moves to the next non-null slot when the current network has nothing ready. It wraps at
         * activeNetworks and gives up after every enabled network has been tried once.
         */
        @Override
        public void loadNextNetwork() {
            displayAttempts++;
            if (displayAttempts < activeNetworks) {
                for (int i = 0; i < networks.length; i++) {
                    currentAdIndex = (currentAdIndex + 1) % activeNetworks;
                    if (networks[currentAdIndex] != null) {
                        Log.e(TAG, "Loading AdMob2:" + networks[currentAdIndex] + "#" + currentAdIndex);
                        networks[currentAdIndex].loadAd();
                        return;
                    }
                }
            }
        }
    }

    private class fbAudienceNetwork extends adNetwork {

        private InterstitialAd interstitialAd;

        @Override
        public void init() {
            super.init();
            interstitialAd = new InterstitialAd(activity, facebookID);
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                // Preloads the next ad as soon as one is closed, so it is ready for the next show.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    interstitialAd.loadAd();
                }
            });
            interstitialAd.loadAd();
        }

        @Override
        public void loadAd() {
            Log.e(TAG, "Loading Facebook Audience Network");

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Runs on the UI thread because the SDK calls for showing must run there. On
                    // success, the rotation advances so that the next call starts with the
                    // following network.
                    if (interstitialAd.isAdLoaded()) {
                        currentAdIndex = (currentAdIndex + 1) % activeNetworks;
                        Log.e(TAG, "Loading Facebook Audience Network1");

                        interstitialAd.show();

                    } else {
                        // Requests a fresh ad for later before falling through to the next
                        // network.
                        interstitialAd.loadAd();
                        loadNextNetwork();
                        Log.e(TAG, "Loading Facebook Audience Network2");
                    }
                }
            });
        }
    }

    private class admobAdNetwork extends adNetwork {

        private com.google.android.gms.ads.InterstitialAd admobInterstitial;

        @Override
        public void init() {
            super.init();
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
            admobInterstitial.setAdUnitId(adMobID);
            admobInterstitial.setAdListener(new AdListener() {

                // Reloads after a close because an AdMob interstitial can be shown only once per
                // load.
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

            });
            requestNewInterstitial();
        }

        @Override
        public void loadAd() {
            Log.e(TAG, "Loading AdMob");

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                        currentAdIndex = (currentAdIndex + 1) % activeNetworks;
                        Log.e(TAG, "Loading AdMob22");
                    } else {
                        requestNewInterstitial();
                        Log.e(TAG, "Loading AdMob11");
                        loadNextNetwork();
                    }
                }
            });
        }

        public void requestNewInterstitial() {
            AdRequest adRequest = new AdRequest.Builder().build();

            admobInterstitial.loadAd(adRequest);
        }
    }

    public enum DisplayType {
        SEQUENCE, FALLBACK
    }

    /**
     * Fetches the order config over the network off the main thread. Only the first line of the
     * response is parsed.
     */
    private class downloadAsynchronous extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
        }

        /**
         * After downloading version info.
         *
         * @param result Object
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }

        /**
         * Runs at background thread.
         *
         * @param params Object
         * @return Object
         */
        @Override
        protected Object doInBackground(Object... params) {
            loadRemoteOrder();
            return null;
        }

        public void loadRemoteOrder() {
            try {
                URL url = new URL("https://downloads.example/"
                        + "AndroidAdServer/ad_order_1.txt");
                BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));

                String version = reader.readLine();
                Log.e(TAG, "Version: " + version);
                parseStringAndSortNetworks(version);

                reader.close();
            } catch (Exception exc) {
                Log.e(TAG, "Downloading order Exception\n " + exc.getMessage());
            }
        }
    }
}
