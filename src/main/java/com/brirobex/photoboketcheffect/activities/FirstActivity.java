/*
 * Start-up screen that requires storage, phone-state and camera permissions, then fetches ad keys
 * and moves on to Splash. onCreate first writes the bundled ad keys into AppPrefs, so they hold
 * even if the fetch is skipped or fails, and then calls checkPermissions. Once all three
 * permissions are held, onPermissionsGranted starts AdFetchTask when a network is available and
 * schedules the hand-off to Splash three seconds later. Denials loop back through a rationale
 * dialog, a direct request or the app settings screen, and a shared-preferences flag tells a first
 * request from a later one.
 */
package com.brirobex.photoboketcheffect.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.brirobex.photoboketcheffect.R;
import com.brirobex.photoboketcheffect.support.AdHelper;
import com.brirobex.photoboketcheffect.support.AppPrefs;
import com.brirobex.photoboketcheffect.support.Constants;
import com.brirobex.photoboketcheffect.support.HttpClient;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends AppCompatActivity {

    /**
     * Background job that posts device parameters to the register endpoint and stores the ad keys
     * from the reply. doInBackground and onPostExecute only delegate, so fetchAdConfig and
     * applyAdConfig hold the logic.
     */
    private class AdFetchTask extends AsyncTask<Void, Void, String> {
        HttpClient httpClient;


        AdFetchTask() {
            httpClient = new HttpClient();
        }

        /**
         * Posts the device parameters to the server and returns its response
         *
         * @param params void
         * @return String
         */
        protected String fetchAdConfig(Void... params) {
            // Any exception from building the body or making the request is printed and becomes a
            // null result, which applyAdConfig treats like a bad reply.
            try {

                HashMap<String, String> body = AdHelper.getDeviceParams();
                // The target URL is Constants.baseUrl followed by Constants.registerPath, and the
                // response is turned into a String with toString so onPostExecute can parse it.
                return httpClient.makeHttpRequest(Constants.baseUrl + Constants.registerPath, "POST", body).toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        /**
         * Applies the ad keys from the server response, falling back to the bundled ones
         *
         * @param result String
         */
        protected void applyAdConfig(String result) {
            // Invokes AsyncTask's own onPostExecute, since this method runs in place of the
            // override below.
            super.onPostExecute(result);
            // Both catch blocks write the same bundled banner and fulllscreen keys. The outer one
            // also catches exceptions that are not JSONException, such as the NullPointerException
            // the JSONObject constructor throws for the null result from fetchAdConfig.
            try {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must be an object holding a "result" array; anything else throws
                    // JSONException and restores the bundled keys.
                    JSONArray array = jsonObject.getJSONArray("result");

                    // Every entry overwrites keys one and two, so with several entries the last
                    // one wins. An empty array changes nothing, and the values set in onCreate
                    // stay.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entry = array.getJSONObject(i);


                        // The flag value is read but not kept. Its only effect is that an entry
                        // missing the flag throws JSONException, which resets both keys to the
                        // bundled ones.
                        entry.getString(Constants.flagKey);
                        String key1 = entry.getString(Constants.keyOne);

                        String key2 = entry.getString(Constants.keyTwo);


                        // An empty key one discards the whole entry. For an entry with key one ""
                        // and key two "abc", key one becomes R.string.banner and key two becomes
                        // R.string.fulllscreen, not "abc".
                        if (!key1.equals("")) {


                            AppPrefs.setKeyOne(key1);

                        } else {


                            AppPrefs.setKeyOne(getResources().getString(R.string.banner));
                            key2 = getResources().getString(R.string.fulllscreen);


                        }


                        AppPrefs.setKeyTwo(key2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    AppPrefs.setKeyOne(getResources().getString(R.string.banner));
                    AppPrefs.setKeyTwo(getResources().getString(R.string.fulllscreen));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                AppPrefs.setKeyOne(getResources().getString(R.string.banner));
                AppPrefs.setKeyTwo(getResources().getString(R.string.fulllscreen));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            return fetchAdConfig(params);
        }

        @Override
        protected void onPostExecute(String result) {
            applyAdConfig(result);
        }

    }


    /**
     * Milliseconds between the permissions being confirmed and the switch to Splash.
     */
    private static int splashDelay = 3000;
    private boolean settingsOpened = false;


    /**
     * Order matters: the checks address the entries by index 0 to 2, and the name at index 0
     * doubles as the shared-preferences key that records an earlier request.
     */
    String permissions[]={Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA};

    /**
     * The ad fetch runs only when AdHelper reports a network, but the Splash hand-off is scheduled
     * either way and does not wait for the task. A reply that arrives later still updates
     * AppPrefs.
     */
    private void fetchAdsAndGo() {
        if (AdHelper.isNetworkAvailable(FirstActivity.this, true)) {
            new AdFetchTask().execute();
        }
        scheduleSplash();
    }

    private void onPermissionsGranted()
    {
        fetchAdsAndGo();
    }

    /**
     * Posts a one-shot Runnable on a Handler bound to the calling thread. After splashDelay it
     * opens Splash with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen, so back does not return
     * here.
     */
    private void scheduleSplash() {
        new Handler().postDelayed(new Runnable() {

            @SuppressLint("NewApi")
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), Splash.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }, splashDelay);
    }
    /**
     * Backed by the "permissionStatus" file; it is assigned in onCreate before checkPermissions
     * first reads it.
     */
    private SharedPreferences prefs;
    /**
     * Picks the next permission step. If all three are granted, it goes on to the ad fetch and
     * Splash. If a rationale is due for any of them, it shows an explanation dialog before
     * requesting. Otherwise the stored flag decides: with no flag it requests directly, and with
     * the flag set it offers the app settings screen.
     */
    public void checkPermissions()
    {
        if(ActivityCompat.checkSelfPermission(this,permissions[0])== PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,permissions[1])==PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,permissions[2])==PackageManager.PERMISSION_GRANTED)
        {
            onPermissionsGranted();

        } else {
            // Android reports a rationale as due after a plain denial that did not tick "don't ask
            // again", so this branch explains and then re-asks with the same request code 100.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[1])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[2])) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("The app needs Phone,Storage and Camera permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        ActivityCompat.requestPermissions(FirstActivity.this, permissions,100);
                    }
                });

                builder.show();
            } else if (prefs.getBoolean(permissions[0], false))
            {
                // asked before without rationale: permissions can only be granted from the app settings
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Reached when no rationale is due but the flag is already set, for example after
                // "don't ask again", when another request would show no system dialog. The app
                // details screen is the only route left.
                builder.setTitle("App Need Multiple Permissions");
                builder.setMessage("The app needs Phone,Storage and Camera permissions.");

                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        settingsOpened=true;
                        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        myAppSettings.setData(Uri.fromParts("package", getPackageName(), null));
                        // Request code 101 brings control back through onActivityResult once the
                        // user leaves the settings screen.
                        startActivityForResult(myAppSettings, 101);
                        Toast.makeText(getBaseContext(),"Go to Permissions to Grant Phone,Storage and Camera",Toast.LENGTH_LONG).show();
                    }
                });
                builder.show();

            }


            else
            {
                // First request: no flag is stored yet and no rationale is due.
                ActivityCompat.requestPermissions(FirstActivity.this, permissions,100);
            }

            // remember that the permissions have been asked for
            SharedPreferences.Editor editor = prefs.edit();
            // Written on every path through this branch, including the first, so the next denied
            // check with no rationale due picks the settings dialog.
            editor.putBoolean(permissions[0], true);
            editor.commit();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the settings round trip is handled here. If all three permissions are now granted,
        // checkPermissions goes on to onPermissionsGranted; if any is still missing, nothing
        // further happens and the screen stays as it is.
        if (requestCode == 101) {

            if(ActivityCompat.checkSelfPermission(this,permissions[0])== PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this,permissions[1])== PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this,permissions[2])== PackageManager.PERMISSION_GRANTED)
            {
                checkPermissions();

            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // The bundled ad keys are stored before any network work, so AppPrefs holds usable keys if
        // the fetch is skipped, fails or finishes after Splash opens.
        AppPrefs.setKeyOne(getResources().getString(R.string.banner));
    	AppPrefs.setKeyTwo(getResources().getString(R.string.fulllscreen));
    	AppPrefs.setKeyThree(getResources().getString(R.string.banner1));
 		AppPrefs.setKeyFour(getResources().getString(R.string.fulllscreen1));
        prefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        checkPermissions();
        // Records a content view named "Splash" with Crashlytics Answers each time this activity
        // is created.
        Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Splash").putContentType("Splash").putContentId("Splash"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        if (requestCode == 100) {
            // an empty result means the request was interrupted
            boolean allow=grantResults.length > 0;
            // The loop stops at the first denial, so allow ends true only for a non-empty result
            // in which every entry is granted.
            for (int result:grantResults
                    ) {
                if(result!= PackageManager.PERMISSION_GRANTED)
                {
                    allow=false;
                    break;
                }
            }
            if(allow)
            {
                onPermissionsGranted();
            } else if(ActivityCompat.shouldShowRequestPermissionRationale(this,this.permissions[0]) ||ActivityCompat.shouldShowRequestPermissionRationale(this,this.permissions[1])
                    ||ActivityCompat.shouldShowRequestPermissionRationale(this,this.permissions[2])) {

                // A rationale is due for at least one permission, so this dialog explains and
                // re-requests with code 100.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Location permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(FirstActivity.this, FirstActivity.this.permissions,
                                100);
                    }
                });
                builder.show();
            } else {
                // No rationale is due for any permission. checkPermissions runs again, and because
                // the flag was set on the earlier pass, it ends in the settings dialog unless
                // everything has been granted by then.
                checkPermissions();
            }

        }
    }


}
