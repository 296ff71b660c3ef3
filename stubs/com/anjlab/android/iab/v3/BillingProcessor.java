package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for an in-app billing processor, with no store behind it: every purchase answers
 * unpaid (user cancelled) unless a test's own call put the product in paidByTest first. The
 * products bought are kept for the process.
 */
public class BillingProcessor {
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final Set<String> paidByTest = new HashSet<>();
    private static final Set<String> sOwned = new HashSet<>();
    private final IBillingHandler mHandler;

    /**
     * The context and license key are ignored; the real class binds to the Play billing service
     * here.
     */
    public BillingProcessor(Context pContext, String pLicenseKey, IBillingHandler pHandler) {
        mHandler = pHandler;
    }

    public boolean purchase(Activity pActivity, String pProductId) {
        if (!paidByTest.contains(pProductId)) {
            mHandler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
            return false;
        }
        sOwned.add(pProductId);
        mHandler.onProductPurchased(pProductId);
        return true;
    }

    public boolean isPurchased(String pProductId) { return sOwned.contains(pProductId); }

    public static void clearForTest() {
        paidByTest.clear();
        sOwned.clear();
    }

    public interface IBillingHandler {
        void onProductPurchased(String pProductId);

        void onBillingError(int pErrorCode, Throwable pError);
    }
}
