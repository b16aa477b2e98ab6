/*
 * Checks three static helpers of AdHelper: building a banner inside a container, the network check
 * and the device-name string. The banner test idles the main looper so the AdView's load callbacks
 * run before visibility is read. The device name is driven through ShadowBuild, which sets
 * Build.MANUFACTURER and Build.MODEL for the test.
 */
package com.brirobex.photoboketcheffect.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    @Test
    public void bannerWithKeyCollapsesOnNoFillAndEmptyKeyMakesNoRequest() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout withKey = new LinearLayout(app);
        // A non-empty unit id makes the helper add an AdView carrying that id as the container's
        // first child.
        AdHelper.loadBannerAd(withKey, app, "unit-1");
        ShadowLooper.idleMainLooper();
        assertTrue(withKey.getChildAt(0) instanceof AdView);
        assertEquals("unit-1", ((AdView) withKey.getChildAt(0)).getAdUnitId());
        // No ad is served in the test, and the failed load collapses the container to GONE.
        assertEquals(View.GONE, withKey.getVisibility());

        LinearLayout empty = new LinearLayout(app);
        AdHelper.loadBannerAd(empty, app, "");
        ShadowLooper.idleMainLooper();
        // An empty id makes no request, so the container keeps a single child and stays visible.
        assertEquals(1, empty.getChildCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void networkNeedsAContextAndAConnectedMobileOrWifi() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A null context yields false.
        assertFalse(AdHelper.isNetworkAvailable(null, true));
        // Robolectric's default network state counts as connected.
        assertTrue(AdHelper.isNetworkAvailable(activity, true));
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // With both mobile and wifi marked disconnected, no connected network is left.
            connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertFalse(AdHelper.isNetworkAvailable(activity, true));
    }

    @Test
    public void deviceNameCapitalisesAndDropsTheManufacturerTheModelStartsWith() {
        // The manufacturer gets a capital first letter. When the model starts with the
        // manufacturer exactly, with case counted, only the capitalised model is returned.
        // Otherwise the result is the manufacturer, a space, then the model, so a match in another
        // case still shows the name twice.
        String[][] cases = {{"samsung", "SM-G960F", "Samsung SM-G960F"}, {"Google", "Google Pixel", "Google Pixel"},
                {"xiaomi", "xiaomi Mi 9", "Xiaomi Mi 9"}, {"google", "Google Pixel", "Google Google Pixel"}};
        for (String[] c : cases) {
            ShadowBuild.setManufacturer(c[0]);
            ShadowBuild.setModel(c[1]);
            assertEquals(c[2], AdHelper.getDeviceName());
        }
    }
}
