package com.bratenix.eflatoolkit.helpers;

import android.app.Activity;

import billing.BillingClient;

/**
 * The "Remove Ads" purchase. The last one made is kept as the shared constant; a completed
 * purchase makes the user premium.
 */
public class BillingHelper {
    private static final String REMOVE_ADS_ID = "remove_ads";

    private static BillingHelper constant;

    private final BillingClient mBillingClient = new BillingClient();

    public static BillingHelper getConstant() {
        return constant;
    }

    public BillingHelper(Activity activity) {
        constant = this;
    }

    public void showPurchaseScreen(Activity activity) {
        mBillingClient.launchPurchaseFlow(activity, REMOVE_ADS_ID, new BillingClient.PurchaseListener() {
            @Override
            public void onPurchaseFinished(String productId, boolean isPaid) {
                if (isPaid)
                    Settings.setIsPremium(true);
            }
        });
    }
}
