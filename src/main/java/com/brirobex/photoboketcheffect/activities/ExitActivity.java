/*
 * Exit confirmation screen inflated from activity_exit with two text views acting as buttons. The
 * ok view closes only this screen, while the no view opens Splash and then closes this screen.
 */
package com.brirobex.photoboketcheffect.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirobex.photoboketcheffect.R;

public class ExitActivity extends AppCompatActivity {


	LinearLayout messageLayout;

	TextView okButton, noButton;
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		setContentView(R.layout.activity_exit);
		
		messageLayout = (LinearLayout) findViewById(R.id.ll_msg);
	 	okButton = (TextView) findViewById(R.id.txt_ok);
	 	noButton = (TextView) findViewById(R.id.txt_no);
	 	
	 	okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Finishing ends only this activity, and the user returns to whatever screen
					// lies below it.
					finish();
				
			}
		});
	 	
	 	noButton.setOnClickListener(new View.OnClickListener() {
			
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				

				// Splash is started before finish, so the user lands there rather than on the
				// screen below this one.
				Intent intent = new Intent(ExitActivity.this, Splash.class);
				startActivity(intent);
				finish();
			}
		});

 
		
	}

}
