/*
 * Drives the app's first screen through Robolectric against a local config server made by
 * AdConfigServer. Its first argument is the flag it serves and the next two are the keys.
 * Constants.baseUrl must point at server.url() before AppStart.launch(), because the launch reads
 * it. Each server is stopped after the launch returns and before its record is read. The checks
 * cover the hand-off to Splash, which keys end up stored, the fallback to the bundled string
 * resources, and the dialogs shown when a permission is refused.
 */
package com.brirobex.photoboketcheffect.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.brirobex.photoboketcheffect.AppStart;
import com.brirobex.photoboketcheffect.R;
import com.brirobex.photoboketcheffect.support.Constants;

import adconfig.AdConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void launchPostsDeviceParamsStoresServedKeysAndOpensSplash() throws Exception {
        // Flag "1" with two non-empty keys is the case where the served keys replace the bundled
        // ones, as the assertions below show.
        AdConfigServer server = new AdConfigServer("1", "served-1", "served-2");
        Constants.baseUrl = server.url();
        Activity first = AppStart.launch();
        server.stop();
        // The launch posts device parameters, and the package name must arrive under
        // Constants.packageNameKey.
        assertEquals(first.getPackageName(), server.received.get(Constants.packageNameKey));
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(Splash.class.getName(), next.getComponent().getClassName());
        // The first screen finishes itself, so it is not left on the stack behind Splash.
        assertTrue(first.isFinishing());
        assertEquals("served-1", AppStart.stored(Constants.keyOne));
        assertEquals("served-2", AppStart.stored(Constants.keyTwo));
    }

    @Test
    public void emptyKeyOneMissingFlagAndNoAnswerLeaveTheBundledKeys() throws Exception {
        // Stopped before any launch, so its url gets no answer at all.
        AdConfigServer noAnswer = new AdConfigServer("1", "served-1", "served-2");
        noAnswer.stop();
        // Three failing answers: an empty first key, a missing flag and no reply. Each must leave
        // both stored keys at the bundled values, even though the second served key is non-empty.
        AdConfigServer[] servers = {new AdConfigServer("1", "", "served-2"),
                new AdConfigServer(null, "served-1", "served-2"), noAnswer};
        for (AdConfigServer server : servers) {
            // Set on each pass so that every launch reads its own server.
            Constants.baseUrl = server.url();
            Activity first = AppStart.launch();
            server.stop();
            assertEquals(Splash.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
            // The fallback values are the app's R.string.banner and R.string.fulllscreen
            // resources.
            assertEquals(first.getString(R.string.banner), AppStart.stored(Constants.keyOne));
            assertEquals(first.getString(R.string.fulllscreen), AppStart.stored(Constants.keyTwo));
        }
    }

    @Test
    public void deniedPermissionShowsRationaleThenAppSettingsDialog() {
        // setup() runs the lifecycle through onResume, and the permission request made there is
        // kept so its list can be fed back below.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
        ShadowPackageManager packages = shadowOf(first.getPackageManager());
        // 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so the first two
        // permissions are granted and the third is refused.
        int[] cameraDenied = {0, 0, -1};

        // While a rationale may still be shown, Grant makes the activity ask again.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        first.onRequestPermissionsResult(100, asked.requestedPermissions, cameraDenied);
        assertEquals("Need Multiple Permissions", clickGrant());
        // A different request object shows that the permissions were asked for once more.
        assertNotSame(asked, shadowOf(first).getLastRequestedPermission());

        // denied again with "don't ask again": only the app settings can grant it now
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        first.onRequestPermissionsResult(100, asked.requestedPermissions, cameraDenied);
        assertEquals("App Need Multiple Permissions", clickGrant());
        // This time Grant opens the app's details page in system settings instead of asking again.
        Intent settings = shadowOf(first).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + first.getPackageName(), settings.getDataString());
    }

    // clicks Grant on the dialog on screen and returns its title
    private static CharSequence clickGrant() {
        // ShadowDialog keeps the last dialog shown, which must be the one raised by the result
        // just delivered.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted, such as the new request or the
        // settings launch, before the assertions look.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's title is read back from appcompat's alertTitle text view.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText();
    }
}
