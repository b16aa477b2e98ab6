/*
 * Full-screen view of one saved image, chosen by MyCreation.selectedPosition as an index into
 * CreationStore.imagePaths. This screen reads that shared list and changes it on delete. onCreate
 * loads a banner and an interstitial ad, binds the buttons to the shared onClick and shows the
 * image from its path. The actions share the image, set it as the wallpaper, delete it and return
 * RESULT_OK, or open Splash.
 */
package com.brirobex.photoboketcheffect.activities;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.brirobex.photoboketcheffect.R;
import com.brirobex.photoboketcheffect.adapters.ImagePagerAdapter;
import com.brirobex.photoboketcheffect.storage.CreationStore;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

/**
 * Shows a saved image full screen with share, delete and set-as-wallpaper actions.
 * 
 */
public class FullScreenViewActivity extends AppCompatActivity implements View.OnClickListener {
private AdView bannerAd;
	

	private InterstitialAd interstitialAd;


	/**
	 * The banner is made visible before its request is sent.
	 */
	private void loadBannerAd(){

		bannerAd.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		bannerAd.loadAd(adRequest);
	}

	private void loadInterstitial(){
		interstitialAd = new InterstitialAd(this);

		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));



		AdRequest adRequest = new AdRequest.Builder()
				.build();
		interstitialAd.loadAd(adRequest);
		// The listener shows the interstitial as soon as it loads, so it appears over this screen
		// without any user action.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				showInterstitial();

			}
		});
	}

	/**
	 * Guards against showing the ad before it has loaded.
	 */
	private void showInterstitial(){
		if(interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}


	public void bindBackButton(){
		ImageView back = (ImageView) findViewById(R.id.ivBack);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FullScreenViewActivity.this.finish();
			}
		});
	}
	/**
	 * Back only finishes this activity, the same as the ivBack button.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
		return;
	}


	    
    private ImagePagerAdapter imageAdapter;
	private ImageView imageView;
	ImageView shareButton; 
	ImageView homeButton; 
	private ImageView deleteButton;
	private ImageView wallpaperButton;
	
	@Override
	public void onClick(View v) 
	{
		Intent intent;
		switch (v.getId()) 
		{
		// The path is read before the list entry is removed, because removal shifts later indices
		// down by one. MyCreation rebuilds the list from disk on resume in any case.
		case R.id.btnDelete:
			File fdelete = new File(CreationStore.imagePaths.get(MyCreation.selectedPosition));
			if (fdelete.exists())
				fdelete.delete();
			
			CreationStore.imagePaths.remove(MyCreation.selectedPosition);
			// RESULT_OK with an empty intent tells a caller that started this screen for a result
			// that the image is gone.
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		// Decodes the whole file at full size in ARGB_8888, installs it as the wallpaper and asks
		// for wallpaper dimensions matching the screen. An IOException from WallpaperManager is
		// only printed.
		case R.id.btnSetWallpaper:
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			int height = metrics.heightPixels;
			int width = metrics.widthPixels;
			
			try 
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap = BitmapFactory.decodeFile(CreationStore.imagePaths.get(MyCreation.selectedPosition), options);
				wallpaperManager.setBitmap(bitmap);
				wallpaperManager.suggestDesiredDimensions(width, height);
				Toast.makeText(FullScreenViewActivity.this, "Wallpaper Set", Toast.LENGTH_LONG).show();
				// This return ends onClick and has the same effect as break, since nothing follows
				// the switch.
				return;
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				return;
			}

		// Opens Splash without finishing this screen, so this screen stays in the back stack.
		case R.id.iv_Home:
			intent = new Intent(FullScreenViewActivity.this, Splash.class);
			startActivity(intent);
			break;

		case R.id.btnShare:
			intent = new Intent(Intent.ACTION_SEND);
			Uri uri = Uri.fromFile(new File(CreationStore.imagePaths.get(MyCreation.selectedPosition)));
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			Intent chooser = Intent.createChooser(intent, "Share Image using");
			startActivity(chooser);
			break;
		default:
			break;

		}
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_full_screen);

    bannerAd=(AdView)findViewById(R.id.adView);
		
		loadBannerAd();
		loadInterstitial();

		bindBackButton();
		
		homeButton = (ImageView)findViewById(R.id.iv_Home);
        homeButton.setOnClickListener(this);
		
		imageView = (ImageView) findViewById(R.id.iv_image);
		imageView.setImageURI(Uri.parse(CreationStore.imagePaths.get(MyCreation.selectedPosition)));
		

		
		shareButton = (ImageView) findViewById(R.id.btnShare);
		shareButton.setOnClickListener(this);
		
		deleteButton = (ImageView) findViewById(R.id.btnDelete);
		deleteButton.setOnClickListener(this);
		
		wallpaperButton = (ImageView) findViewById(R.id.btnSetWallpaper);
		wallpaperButton.setOnClickListener(this);

		imageAdapter = new ImagePagerAdapter(this, CreationStore.imagePaths);



	}
}
