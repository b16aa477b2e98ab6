/*
 * AppCompatActivity subclass whose onCreate runs the superclass setup and then calls getWindow and
 * getActionBar without keeping either result.
 */
package com.brirobex.photoboketcheffect.activities;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    private String tag = "BaseActivity";

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow();
        getActionBar();

    }

}
