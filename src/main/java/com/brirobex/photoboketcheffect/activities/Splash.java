/*
 * Home screen that picks a photo and hands it on. A tap on the pick button opens the system
 * content picker. onActivityResult decodes the chosen image down to the screen size with
 * decodeToFit and stores it in the static croppedBitmap and resultBitmap fields, then starts
 * CropResultActivity, which reads them. GalleryAdapter also uses decodeToFit for its thumbnails.
 */
package com.brirobex.photoboketcheffect.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.brirobex.photoboketcheffect.R;

import java.io.InputStream;

/**
 * The home screen: pick a photo for the editor, open My Creation, or leave through the exit
 * prompt.
 */
public class Splash extends AppCompatActivity implements View.OnClickListener {
    /**
     * The picked photo, read by CropResultActivity: croppedBitmap for the blurred background and
     * the blur slider, resultBitmap for the photo itself.
     */
    public static Bitmap croppedBitmap;
    public static Bitmap resultBitmap;
    /**
     * The request code that lets onActivityResult tell this pick apart from other results.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.iv_pick).setOnClickListener(this);
        findViewById(R.id.iv_my_creation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pick:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Accepts any image MIME type.
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
                break;
            case R.id.iv_my_creation:
                startActivity(new Intent(this, MyCreation.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The screen's pixel size in the current orientation bounds the decode.
        Bitmap picked = decodeToFit(this, data.getData(), metrics.widthPixels, metrics.heightPixels);
        if (picked == null) {
            // Reached whenever decodeToFit returns null, for example for a missing or unreadable
            // file or a format it cannot decode.
            Toast.makeText(this, "Could not open this image", Toast.LENGTH_LONG).show();
            return;
        }
        croppedBitmap = picked;
        // Both fields refer to the same bitmap object.
        resultBitmap = picked;
        startActivity(new Intent(this, CropResultActivity.class));
    }

    // decodes the image scaled down to fit maxWidth x maxHeight (the screen here, a cell in
    // GalleryAdapter); null when it can't be read
    public static Bitmap decodeToFit(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            // The stream has been read and is not rewound, so the pixel decode opens the URI
            // again.
            in.close();
            // When decoding fails, BitmapFactory leaves these sizes at −1.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            // a power-of-two subsample first keeps memory low for large photos
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The sample size doubles while both halved sizes still cover the target. A 4000 ×
            // 3000 photo fit into a 300 × 300 cell goes to 2, 4 and 8 and stops, since 4000 / 16 =
            // 250 < 300, so it decodes at 500 × 375.
            while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                    && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                options.inSampleSize *= 2;
            }
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            // In that example, scale is min(300/500, 300/375) = 0.6, giving 300 × 225. The scale
            // never goes above 1, so small images keep their size.
            float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(),
                    (float) maxHeight / bitmap.getHeight()));
            if (scale < 1f) {
                // Math.max(1, …) keeps a very thin image from rounding down to a zero size.
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // This screen finishes, so it leaves the back stack once the exit prompt opens.
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }
}
