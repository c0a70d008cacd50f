package com.bratenix.eflatoolkit.panels;

import static com.bratenix.chikorfree.UserActions.all;
import static com.bratenix.chikorfree.UserActions.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppsActivity;
import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.eflatoolkit.buttons.IconicTextButton;
import com.bratenix.eflatoolkit.helpers.BillingHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.google.android.gms.ads.AdSize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import billing.BillingClient;

@RunWith(RobolectricTestRunner.class)
public class PagePanelAdsTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    /** A store that takes the payment; only tests have one. */
    private static class PaidStore extends BillingClient {
        @Override
        protected boolean pay(String productId) {
            return true;
        }
    }

    private static AppsActivity open(int pageId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsActivity.class).putExtra("pageId", pageId);
        return Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
    }

    /** The page's banner area (a smart banner high, above the bar), or null. */
    private static ViewGroup bannerArea(AppsActivity page) {
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i).getLayoutParams().height == AdSize.SMART_BANNER.getHeightInPixels(page))
                return (ViewGroup) root.getChildAt(i);
        return null;
    }

    private static void tap(View root, String text) {
        for (IconicTextButton button : all(root, IconicTextButton.class))
            if (button.getText().startsWith(text)) button.performClick();
    }

    private static void buy() {
        AlertDialog purchase = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(purchase.isShowing());
        purchase.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void bannerFailsSoGetPremiumShowsAtMostHourlyAndLeavingAsksForTheInterstitial() {
        AppsActivity first = open(MainMenu.FAVORITES);
        assertEquals(1, all(bannerArea(first), ProVerAdPanel.class).size());

        AppsActivity second = open(MainMenu.FAVORITES);
        assertEquals(0, bannerArea(second).getChildCount());

        // The stand-in never has an interstitial, so leaving only closes the page.
        second.finish();
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void getPremiumShowsAgainAfterAnHour() {
        Settings.install(RuntimeEnvironment.getApplication());
        ProVerAdPanel.updateLastTime();
        assertFalse(ProVerAdPanel.canShow());
        Settings.setLong("lastAdsShowingTime", System.currentTimeMillis() - 61 * 60 * 1000);
        assertTrue(ProVerAdPanel.canShow());
    }

    @Test
    public void removeAdsOpensThePurchaseScreenWhichAnswersUnpaid() {
        AppsActivity settings = open(MainMenu.SETTINGS);
        tap(settings.getWindow().getDecorView(), "Remove Ads");
        buy();
        assertFalse(Settings.isPremium());
        assertTrue(bannerArea(open(MainMenu.FAVORITES)) != null);
    }

    @Test
    public void aCompletedPurchaseThroughGetPremiumRemovesTheBannerArea() throws Exception {
        AppsActivity page = open(MainMenu.FAVORITES);
        Field store = BillingHelper.class.getDeclaredField("mBillingClient");
        store.setAccessible(true);
        Object unpaid = store.get(BillingHelper.getConstant());
        store.set(BillingHelper.getConstant(), new PaidStore());
        try {
            tap(bannerArea(page), "Get Premium");
            buy();
        } finally {
            store.set(BillingHelper.getConstant(), unpaid);
        }
        assertTrue(Settings.isPremium());
        assertNull(bannerArea(open(MainMenu.FAVORITES)));
    }
}
