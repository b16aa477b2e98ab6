package com.brirobex.photoboketcheffect.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    @Test
    public void bannerWithKeyCollapsesOnNoFillAndEmptyKeyMakesNoRequest() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout withKey = new LinearLayout(app);
        AdHelper.loadBannerAd(withKey, app, "unit-1");
        ShadowLooper.idleMainLooper();
        assertTrue(withKey.getChildAt(0) instanceof AdView);
        assertEquals("unit-1", ((AdView) withKey.getChildAt(0)).getAdUnitId());
        assertEquals(View.GONE, withKey.getVisibility());

        LinearLayout empty = new LinearLayout(app);
        AdHelper.loadBannerAd(empty, app, "");
        ShadowLooper.idleMainLooper();
        assertEquals(1, empty.getChildCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
