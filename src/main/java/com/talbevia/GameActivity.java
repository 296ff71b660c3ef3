/*
 * Android activity that hosts the AndEngine game. It fixes a 1200 x 704 landscape view and lays a
 * banner ad over the render surface. Following the engine's callback order, it then fills the
 * shared singletons and loads the menu art before it creates the first scene.
 * onCreateEngineOptions has to run first, because it creates the camera that onCreateResources
 * hands to ResourcesManager and that onCreateScene later moves. The activity also acts as the
 * billing handler, and LevelSelectScene reads its billingProcessor through
 * ResourcesManager.activity.
 */
package com.talbevia;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talbevia.manager.ResourcesManager;
import com.talbevia.manager.SceneManager;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.superbin.adventure.world.R;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class GameActivity extends SimpleBaseGameActivity implements BillingProcessor.IBillingHandler {

    private BoundCamera camera;
    private AdView adView;
    private InterstitialAdsController interstitialAdsController;
    public BillingProcessor billingProcessor;

    @Override
    public EngineOptions onCreateEngineOptions() {
        // The camera and the resolution policy use the same 1200 x 704 size, so every scene lays
        // itself out in these units whatever the screen.
        camera = new BoundCamera(0, 0, 1200, 704);
        EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(1200, 704), camera);
        // Music and sound are switched on here, before the engine starts, because the MusicFactory
        // and SoundFactory loads in ResourcesManager depend on these managers.
        engineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
        return engineOptions;
    }

    /**
     * The banner lies over the top of the game view.
     */
    @Override
    protected void onSetContentView() {
        FrameLayout layout = new FrameLayout(this);
        // The render surface is added first, so the banner added after it draws on top.
        layout.addView(mRenderSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner_id));
        // The banner starts loading at once and stays in the layout; setAdVisible only toggles its
        // visibility.
        adView.loadAd(new AdRequest.Builder().build());
        layout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(layout);
    }

    @Override
    protected void onCreateResources() {
        VideoAdsController.init(this);
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this).addApi(Games.API).build();
        // Must run before loadMenuResources, which reads engine and activity from the singleton;
        // the camera passed here is the one built in onCreateEngineOptions.
        ResourcesManager.prepareManager(mEngine, this, camera, mEngine.getVertexBufferObjectManager(), googleApiClient);
        interstitialAdsController = new InterstitialAdsController(this);
        // The activity passes itself as the handler, so purchase results arrive in
        // onProductPurchased and onBillingError.
        billingProcessor = new BillingProcessor(this, null, this);
        ResourcesManager.getInstance().loadMenuResources();
    }

    @Override
    protected Scene onCreateScene() {
        // (600, 240) is the centre that LevelSelectScene lays its grid out for.
        camera.setCenter(600, 240);
        // loadLevelSelectScene sets the scene on the engine itself, so the engine's current scene
        // is returned rather than a new one.
        SceneManager.getInstance().loadLevelSelectScene(mEngine);
        return mEngine.getScene();
    }

    public void loadInterstitial() {
        interstitialAdsController.loadAd(false);
    }

    public void setAdVisible(final boolean visible) {
        // Android views may only be changed on the UI thread, while game code runs on the engine's
        // update thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onProductPurchased(String productId) {
        // Only logs; ownership is read back later through billingProcessor.isPurchased, as
        // LevelSelectScene does.
        Log.i("Billing", "Purchased " + productId);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.i("Billing", "Not purchased: " + errorCode);
    }
}
