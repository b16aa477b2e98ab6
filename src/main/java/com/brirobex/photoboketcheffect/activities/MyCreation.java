/*
 * Grid of saved images from the app folder on external storage, rebuilt on every resume so changes
 * made elsewhere show when the user comes back. A tap stores the index in the static
 * selectedPosition and opens FullScreenViewActivity, which uses it as an index into
 * CreationStore.imagePaths. Banner ads load on each resume and a full-screen ad loads on create.
 */
package com.brirobex.photoboketcheffect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirobex.photoboketcheffect.R;
import com.brirobex.photoboketcheffect.adapters.GalleryAdapter;
import com.brirobex.photoboketcheffect.storage.AppPaths;
import com.brirobex.photoboketcheffect.storage.CreationStore;
import com.brirobex.photoboketcheffect.support.AdHelper;
import com.brirobex.photoboketcheffect.support.AppPrefs;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class MyCreation extends AppCompatActivity implements AdapterView.OnItemClickListener {

	GridView gridView;
	GalleryAdapter adapter;
	public LinearLayout adLayout, topAdLayout;
	/**
	 * Static so FullScreenViewActivity can read it. It indexes CreationStore.imagePaths as loaded
	 * in the last onResume, so it is valid only while that list is unchanged.
	 */
	public static int selectedPosition;
	public void bindBackButton(){

		ImageView back = (ImageView) findViewById(R.id.ivBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCreation.this.finish();
			}
		});
	}
	@Override public void onBackPressed() {
		finish();
		return;
	}
	private AdView bannerAd;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_creation);
    bindBackButton();
    bannerAd = (AdView) findViewById(R.id.adView);
    gridView = (GridView) findViewById(R.id.gridSavedGallary);
    gridView.setOnItemClickListener(this);
    adLayout = (LinearLayout) findViewById(R.id.llAdBannreLayout);
    topAdLayout = (LinearLayout) findViewById(R.id.llAdTopBannreLayout);

    // Full-screen ad with the fourth ad key, loaded once each time this screen is created.
    AdHelper.loadFullscreenAd(this, AppPrefs.getKeyFour());
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    Intent intent = new Intent(MyCreation.this,FullScreenViewActivity.class);
    // Set before startActivity so the opened screen finds the right index in its onCreate.
    selectedPosition=position;
    intent.putExtra("position", position);
    startActivity(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    
    // reload the saved images from the app folder into the grid
    
    CreationStore.imagePaths.clear();

    // The scanned folder is AppPaths.folderName under external storage, the same folder Save
    // writes to. The list was emptied just before the scan, so grid positions match this scan.
    CreationStore.loadImages(new File(Environment.getExternalStorageDirectory() + "/" + AppPaths.folderName));
    adapter = new GalleryAdapter(MyCreation.this, CreationStore.imagePaths);
    gridView.setAdapter(adapter);
    adLayout = (LinearLayout) findViewById(R.id.llAdBannreLayout);
    topAdLayout = (LinearLayout) findViewById(R.id.llAdTopBannreLayout);
    // adLayout gets key one and topAdLayout gets key three. The layout lookups repeat here because
    // this method runs on every resume.
    AdHelper.loadBannerAd(adLayout, MyCreation.this, AppPrefs.getKeyOne());
    AdHelper.loadBannerAd(topAdLayout, MyCreation.this, AppPrefs.getKeyThree());
  }

}
