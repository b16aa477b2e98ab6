/*
 * Final screen after cropping: it shows CropResultActivity.resultBitmap and offers sharing to
 * specific apps or to any app, plus home and back. Shares send the file at
 * CropResultActivity.savedPath, not the path this screen writes. Writing the bitmap to disk goes
 * through saveIfNeeded, reached from onRequestPermissionsResult with request code 5, and the saved
 * flag limits that to one file per instance. A full-screen ad loads on create and a banner with
 * key three loads on each resume.
 */
package com.brirobex.photoboketcheffect.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirobex.photoboketcheffect.R;
import com.brirobex.photoboketcheffect.storage.AppPaths;
import com.brirobex.photoboketcheffect.support.AdHelper;
import com.brirobex.photoboketcheffect.support.AppPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Save extends Activity implements View.OnClickListener
{
	private ImageView
	whatsappButton,
	hikeButton,
	backButton,
	homeButton,
	instagramButton,
	facebookButton,
	twitterButton,
	shareMoreButton,
	imageView;
	/**
	 * Absolute path of the JPEG this instance wrote, or null after a failed write.
	 */
	private String savedPath;
	
	private LinearLayout adLayout;


	 

	/**
	 * Writes the bitmap as a JPEG into AppPaths.folderName under external storage and then asks
	 * the media scanner to index it.
	 */
	private void saveImage(Bitmap bitmap)
	{
		// Set before writing, so saveIfNeeded allows one save per instance of this screen; a failed
		// write clears it again.
		saved= true;
		
		Log.v("TAG", "saveImageInCache is called");

		File path = Environment.getExternalStorageDirectory();
		File dir = new File(path.getAbsolutePath() + "/" + AppPaths.folderName);

		// The result of mkdirs is not checked. If the folder is still missing, the
		// FileOutputStream throws and the catch clears the saved flag.
		dir.mkdirs();

		// The name comes from the current time to the second; for example, a save at 14:05:09
		// gives a name ending in _140509.jpeg.
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String format = s.format(new Date());

		String fileName = format + ".jpeg";
		File file = new File(dir, fileName);
		file.renameTo(file);

		// This URI is only logged.
		String uri = "file://"
				+ path.getAbsolutePath() + "/" + AppPaths.folderName
				+ "/" + fileName;
		
		savedPath=path.getAbsolutePath() + "/" + AppPaths.folderName
		+ "/" + fileName;
		
		Log.d("cache uri=", uri);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// Quality 100 is the highest JPEG setting, and the try-with-resources closes the
			// stream again.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
	        
			// The scan broadcast lets gallery apps list the new file without waiting for a full
			// rescan.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
			sendBroadcast(intent);
			Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_LONG).show();
			
		}
		catch (Exception e)
		{
			// Any failure, including a null CropResultActivity.resultBitmap, resets both fields so
			// a later call can try again.
			e.printStackTrace();
			saved = false;
			savedPath = null;
		}
	}

	private TextView titleView;
	/**
	 * True once a save has started in this instance; a failed write resets it.
	 */
	private boolean saved=false;
	
	/**
	 * Must run after setContentView. It binds every button to this onClick and then shows the
	 * cropped bitmap.
	 */
	private void bindViews()
	{
		imageView = (ImageView) findViewById(R.id.iv_Show_Image);
		
		
		titleView=(TextView)findViewById(R.id.tv_title);
		
		backButton = (ImageView) findViewById(R.id.iv_Back_Save);
		backButton.setOnClickListener(this);
		
		homeButton = (ImageView) findViewById(R.id.iv_Home);
		homeButton.setOnClickListener(this);
		
		instagramButton = (ImageView) findViewById(R.id.iv_instagram);
		instagramButton.setOnClickListener(this);
		
		hikeButton = (ImageView) findViewById(R.id.iv_Hike);
		hikeButton.setOnClickListener(this);
		
		twitterButton = (ImageView) findViewById(R.id.iv_Twitter);
		twitterButton.setOnClickListener(this);
		
		whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
		whatsappButton.setOnClickListener(this);
		
		facebookButton = (ImageView) findViewById(R.id.iv_facebook);
		facebookButton.setOnClickListener(this);
		
		shareMoreButton = (ImageView) findViewById(R.id.iv_Share_More);
		shareMoreButton.setOnClickListener(this);

		showCroppedImage();
	}
	
	/**
	 * In an instance whose save succeeded, second and later calls only show the "Image already
	 * Saved" toast.
	 */
	private void saveIfNeeded()
	{
		if(!saved)
			saveImage(CropResultActivity.resultBitmap);
		else
			Toast.makeText(getApplicationContext(), "Image already Saved", Toast.LENGTH_LONG).show();
	}
	
	private ImageView showImage;
	private Bitmap bitmap;
	private int counter=0;
	private String lastName = null;
	
	void showCroppedImage()
	{
		showImage = (ImageView) findViewById(R.id.iv_Show_Image);
		bitmap = CropResultActivity.resultBitmap;
		showImage.setImageBitmap(bitmap);
		// FIT_XY stretches the bitmap to the view's bounds without keeping its aspect ratio.
		showImage.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	
	@Override
	public void onClick(View v)
	{
		// The send intent is built before the switch on every click, and each share case reuses
		// it.
		Intent intent1 = new Intent(android.content.Intent.ACTION_SEND);
		intent1.setType("image/*");
		Uri uri1 = Uri.fromFile(new File(CropResultActivity.savedPath));
		intent1.putExtra(Intent.EXTRA_STREAM, uri1);
		String message;
		Intent intent;

		switch (v.getId()) 
		{
		case R.id.iv_Back_Save:
			Save.this.finish();
			break;
		case R.id.iv_Home:
			intent = new Intent(Save.this, Splash.class);
			startActivity(intent);
			break;
		case R.id.iv_Hike:
			message = "Hike doesn't installed";
			// setPackage limits the intent to one app. When that app is not installed,
			// startActivity throws ActivityNotFoundException, which is caught here to show the
			// message.
			try
			{
				intent1.setPackage("com.bsb.hike");
				startActivity(intent1);
			}
			catch (Exception e)
			{
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.iv_whatsapp:
			message = "WhatsApp doesn't installed";
			try
			{
				intent1.setPackage("com.whatsapp");
				startActivity(intent1);
			}
			catch (Exception e)
			{
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.iv_Twitter:
			message = "Twitter doesn't installed";
			try
			{
				intent1.setPackage("com.twitter.android");
				startActivity(intent1);
			}
			catch (Exception e)
			{
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}
			
			break;
			
		case R.id.iv_facebook:
			message = "Facebook doesn't installed";
			try
			{
				intent1.setPackage("com.facebook.katana");
				startActivity(intent1);
			}
			catch (Exception e)
			{
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
				 
			}
			

			
			break;
			
		case R.id.iv_instagram:
			message = "Instagram doesn't installed";
			try
			{
				intent1.setPackage("com.instagram.android");
				startActivity(intent1);
			}
			catch (Exception e)
			{
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.iv_Share_More:
			intent = Intent.createChooser(intent1, "Share Image using");
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_final);

		AdHelper.loadFullscreenAd(this, AppPrefs.getKeyFour());
		
		bindViews();
		


	}
	



	
	 

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// On request code 5, a grant saves the image. A denial asks for storage permission again
		// while it is still missing, so the request returns after each refusal.
		if(requestCode==5)
		{
			if (grantResults[0]== PackageManager.PERMISSION_GRANTED) {
				saveIfNeeded();

			} else if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Looked up again on every resume and filled with a banner using key three.
		adLayout=(LinearLayout)findViewById(R.id.llAdBannreLayout);
		AdHelper.loadBannerAd(adLayout, Save.this,AppPrefs.getKeyThree());
		  
	}
}
