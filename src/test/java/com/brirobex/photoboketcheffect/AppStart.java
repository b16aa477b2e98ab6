/*
 * Runs the real app start under Robolectric and prints where it ends up. A local AdConfigServer is
 * built from the key1 and key2 system properties, and Constants.baseUrl is pointed at it before
 * launch so the app's ad fetch reaches it. launch takes the launcher activity through its
 * permission request, the fetch and the splash delay. If that screen has started another activity,
 * that one is built as well, and its name is printed along with both keys read back from shared
 * preferences.
 */
package com.brirobex.photoboketcheffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.brirobex.photoboketcheffect.support.Constants;

import adconfig.AdConfigServer;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start, not a test: runs the app from its launcher against the ad-config stand-in serving
 * -Dkey1 and -Dkey2, and prints the screen then open and the stored ad keys.
 * mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dkey1=.. -Dkey2=..
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // A missing property becomes an empty string, so the run still starts without one.
        AdConfigServer server = new AdConfigServer("1", System.getProperty("key1", ""), System.getProperty("key2", ""));
        Constants.baseUrl = server.url();
        Activity screen = launch();
        // Stopped only after launch has waited for the fetch that was queued before its empty
        // task.
        server.stop();
        // Only the first activity the screen started is followed, and its class is loaded by name
        // from the intent's component.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Screen open: " + screen.getClass().getSimpleName());
        System.out.println("key1: " + stored(Constants.keyOne));
        System.out.println("key2: " + stored(Constants.keyTwo));
    }

    /** A key as AppPrefs stored it; AppPrefs itself has no getter for key2. */
    public static String stored(String key) {
        // Reads the same preferences file by name; a key that was never written comes back as an
        // empty string.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ShayriApplication", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    /**
     * Opens the manifest's launcher activity, grants what it asks for as the user would on the
     * system prompt, waits for the ad fetch and lets the 3 s splash delay pass.
     */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so no activity class is named here.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
            // every requested permission is reported as granted.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
        }
        // the fetch runs on AsyncTask's serial executor: a task queued after it ends after it
        FutureTask<Void> fetched = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
            }
        }, null);
        AsyncTask.SERIAL_EXECUTOR.execute(fetched);
        // get blocks until the serial executor reaches this empty task and throws a
        // TimeoutException after 30 seconds.
        fetched.get(30, TimeUnit.SECONDS);
        // idleFor moves the main looper's clock forward and runs the messages that fall due within
        // those 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }
}
