/*
 * Runs the editing screen that follows cropping: a blurred copy of Splash.croppedBitmap fills the
 * background, and ColorEffects filters or a brightness color matrix tint the result image.
 * Stickers from three grids, and text rendered by TextActivity, are added to stickerLayer under
 * random positive ids kept in stickerViewIds, which the hide-controls loops use to find them
 * again. A magic item tap snapshots layoutFrame, rebuilds a TouchOverlayView and prepares rotated
 * bitmaps in static fields through the shared static rotationMatrix. Toolbar taps toggle panels
 * through boolean flags, and Save writes a snapshot of stickerLayer as a JPEG, then opens Save.
 */
package com.brirobex.photoboketcheffect.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.brirobex.photoboketcheffect.ColorEffects;
import com.brirobex.photoboketcheffect.R;
import com.brirobex.photoboketcheffect.Textdemo.TextActivity;
import com.brirobex.photoboketcheffect.Textdemo.TextStickerEvents;
import com.brirobex.photoboketcheffect.Textdemo.TextStickerView;
import com.brirobex.photoboketcheffect.adapters.BorderGridAdapter;
import com.brirobex.photoboketcheffect.adapters.CategoryGridAdapter;
import com.brirobex.photoboketcheffect.adapters.EffectListAdapter;
import com.brirobex.photoboketcheffect.adapters.FrameGridAdapter;
import com.brirobex.photoboketcheffect.adapters.MagicGridAdapter;
import com.brirobex.photoboketcheffect.storage.AppPaths;
import com.brirobex.photoboketcheffect.errors.LowMemoryError;
import com.brirobex.photoboketcheffect.models.EffectItem;
import com.brirobex.photoboketcheffect.overlay.TouchOverlayView;
import com.brirobex.photoboketcheffect.stickers.DraggableStickerView;
import com.brirobex.photoboketcheffect.stickers.StickerViewEvents;
import com.brirobex.photoboketcheffect.stickerview.HorizontalListView;
import com.brirobex.photoboketcheffect.support.AdHelper;
import com.brirobex.photoboketcheffect.support.AppPrefs;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Every button registered with setOnClickListener(this) ends up in the single onClick below, which
 * dispatches on the view id, so a new button needs both that registration and a case there.
 */
public final class CropResultActivity extends Activity implements View.OnClickListener {
    /**
     * Drawable ids for the first sticker grid; a grid position is used directly as an index into
     * this list, so the order here is the order the user sees and picks from.
     */
    ArrayList<Integer> categoryIds;
    int rotationOffset = 0;
    /**
     * Ids of every view added to stickerLayer by the grids and by addTextSticker; both kinds share
     * this list, which is why each hide loop filters by instanceof before casting.
     */
    ArrayList<Integer> stickerViewIds = new ArrayList<Integer>();
    /**
     * Given to each DraggableStickerView this class creates; when a sticker calls hideControls,
     * the control items on all draggable stickers listed in stickerViewIds are hidden, not only on
     * the caller.
     */
    private StickerViewEvents.StickerViewListener stickerListener = new StickerViewEvents.StickerViewListener() {
        @Override
        public void hideControls() {
            hideStickerControls();
        }
    };
    /**
     * A 4x5 ColorMatrix in row-major order, starting as the identity; indices 4, 9 and 14 are the
     * constant offsets added to red, green and blue, and only applyBrightness writes to this array
     * in this class.
     */
    public float[] colorMatrix = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
    /**
     * Holds whichever capture happened last: a magic tap stores a layoutFrame snapshot here, and
     * saveAndOpen stores the stickerLayer snapshot just before writing it to disk.
     */
    public static Bitmap resultBitmap;
    /**
     * Absolute path of the last JPEG that saveBitmapToCache wrote, or null once a write has
     * failed; saveAndOpen opens the Save screen only while this is non-null.
     */
    public static String savedPath;
    private int colorIndex = -1;
    ImageView[] effectButtons = new ImageView[28];
    public static ImageView textImageView;
    final Context context = this;
    public static FrameLayout layoutFrame;
    TouchOverlayView touchOverlay;
    // blur
    public static FrameLayout stickerFrame;
    private ImageView backgroundImageView;
    private SeekBar blurSeekBar;
    /**
     * Replaced with progress / 4 + 1 on every blur seek bar change, so this starting value lasts
     * only until the first progress change.
     */
    int blurRadius = 16;
    Bitmap sourceBitmap;
    private FrameLayout stickerLayer;
    private ImageView sticker3Button;
    // sticker
    ArrayList<Integer> frameIds;
    private LinearLayout stickerLayout;
    ArrayList<Integer> borderIds;
    ImageView backButton;
    public static Bitmap bitmapB1, bitmapB2, bitmapB3, bitmapB4, bitmapW;
    private LinearLayout effectListLayout;
    private LinearLayout categoryListLayout;
    private LinearLayout brightnessListLayout;
    private ImageView effectGaussianView, effectBlackAltView, effectBlack, effectSepiaView, effectSepiaBlueView,
            effectSepiaGreenView, effectDepth32View, effectDepth64View, effectRoundCornerView,
            effectColorRedView, effectColorGreenView, effectColorBlueView, effectBrightnessView,
            effectContrastView, effectGammaView, effectBoost1View, effectHueView, effectMeanRemoveView;
    private LinearLayout effectLayout;
    private LinearLayout blurLayout;
    private ImageView blurIcon;
    private SeekBar brightnessSeekBar;
    private LinearLayout brightnessLayout;
    private LinearLayout textLayout;
    private LinearLayout magicLayout;
    private LinearLayout footerLayout;
    private ImageView saveImageView;
    private LinearLayout headerLayout;
    private ImageView effectBoost2View, effectBoost3View, effectFleaView, effectGrayscaleView, effectInvertView;
    Bitmap originalBitmap;
    // sticker grid
    private ImageView stickerIcon;
    private ImageView sticker2Button;
    private LinearLayout categoryLayout;
    /**
     * Each panel flag reads true while its panel is closed: a tap on the panel's button opens it
     * and sets the flag false, a second tap closes it, and opening any panel resets all other
     * flags to true. categoryFlag, brightnessFlag, magicFlag and stickerFlag are static, so their
     * values outlive this activity instance within the process, while effectFlag and blurFlag
     * start at true for each instance.
     */
    private boolean effectFlag = true;
    private static boolean categoryFlag = true;
    private static boolean brightnessFlag = true;
    private static boolean magicFlag = true;
    private int viewId;
    private boolean saving = false;
    /**
     * Static, so it is shared by every instance of this activity; recycleCache frees it and sets
     * it back to null.
     */
    static Bitmap cachedBitmap;
    /**
     * Request code passed to startActivityForResult for TextActivity; onActivityResult adds a text
     * sticker only when the returned code matches it and the result is RESULT_OK.
     */
    public static int requestCode = 26;
    private ImageView resultImageView;
    private ImageView sticker1Button;
    LowMemoryError lowMemoryError = new LowMemoryError();
    private TextStickerView textSticker;
    public static ArrayList<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Collects the random viewId chosen on each magic tap; the position-2 branch is the only magic
     * branch that does not add to it.
     */
    ArrayList<Integer> effectIds = new ArrayList<Integer>();
    private ArrayList<Integer> addedIds = new ArrayList<>();
    private ImageView brightnessIcon;
    private ImageView effectIcon;
    private LinearLayout stickerLinear;
    private LinearLayout blurButtonLayout;
    private ImageView magicIcon;
    private HorizontalListView magicList;
    public static Boolean flagSaved = false;
    /**
     * Last tapped position in the magic list; the click handler builds decorations for 0 through 8
     * and returns early for any other value.
     */
    public static int magicIndex = 0;
    public static int counter = 0;
    private static boolean stickerFlag = true;
    /**
     * Static and never reset in this class, so every postRotate made by a magic tap adds to all
     * rotations made before, across taps and across activity instances; each new decoration set is
     * turned relative to the last one.
     */
    public static Matrix rotationMatrix = new Matrix();
    public static Random random = new Random();
    /**
     * Set from randomInt(0, 12), so it always indexes rotationAngles inside its first 13 entries;
     * it is also handed straight to postRotate, where its value counts as that many degrees.
     */
    public static int rotationIndex = 0;

    // random value between min and max, both inclusive
    public static int randomInt(int min, int max) {
        // nextInt(max - min + 1) yields 0 to max - min, and adding min shifts that range, so both
        // ends are reachable: randomInt(0, 12) calls nextInt(13) and returns 0 to 12. With max
        // equal to min the result is always min; with max below min the bound is not positive and
        // nextInt throws IllegalArgumentException.
        Random r = new Random();
        return r.nextInt(max - min + 1) + min;
    }
    /**
     * Fifteen angles in degrees, indexed through randomInt(0, 12), so the indexing in this class
     * reaches indices 0 through 12; for example index 3 gives 90 and index 12 gives 150.
     */
    public static Integer[] rotationAngles = {0, 30, 60, 90, 150, 180, 210, 240, 270, 300, 330, 360, 150, 180, 200};

    /**
     * Drawable ids for the magic list, filled by initMagicIds; their positions are the magicIndex
     * values the click handler branches on.
     */
    ArrayList<Integer> magicIds;
    private MagicGridAdapter magicAdapter;
    private void setupPlaceholder() {

    }

    /**
     * Instance flag for the blur panel, true while it is closed, following the same open and close
     * rule as the static panel flags.
     */
    private boolean blurFlag = true;
    /**
     * One GridView serves all three sticker sources: each setup method swaps in its own adapter
     * and click listener, so only the most recently opened source is live.
     */
    private GridView stickerGrid;
    private DraggableStickerView draggableSticker;
    private Integer stickerResId;

    /**
     * Writes the bitmap as a JPEG at quality 100 into AppPaths.folderName under the external
     * storage root, naming the file with a timestamp down to the second. Two saves within the same
     * second therefore produce the same name, and FileOutputStream truncates the existing file, so
     * the later save replaces the earlier one.
     */
    private void saveBitmapToCache(Bitmap bitmap) {
        saving = true;

        Log.v("TAG", "saveImageInCache is called");
        File path = Environment.getExternalStorageDirectory();
        File defaultPath = new File(path.getAbsolutePath()+ "/"+ AppPaths.folderName);
        // mkdirs returns false when the folder already exists and that result is not checked; a
        // folder that truly cannot be made shows up as an exception from FileOutputStream below,
        // which the catch handles.
        defaultPath.mkdirs();

        // SimpleDateFormat without an explicit locale formats with the device default locale and
        // time zone, which decides the digits in the file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageName = timeStamp + ".jpeg";
        File file = new File(defaultPath, imageName);
        file.renameTo(file);
        // Built only for the debug log below; the media scan and the saved path use the File and
        // plain path strings instead.
        String imageUri = "file://" + path.getAbsolutePath() + "/"
                + AppPaths.folderName + "/" + imageName;

        // Set before the write; a failed write clears it again, and saveAndOpen then opens no Save
        // screen.
        savedPath = path.getAbsolutePath() +"/"+ AppPaths.folderName + "/" + imageName;


        Log.d("cache uri=", imageUri);

        // try-with-resources closes the stream even when compress or flush throws; the media
        // scanner broadcast runs only after a successful write, so gallery apps index the new
        // file.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            savedPath = null;
            Toast.makeText(this, "Image Not Saved", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the full-size image of the effect picked in effectList on top of the result; setting
     * resource 0 clears it.
     */
    private ImageView effectPreview;
    private LinearLayout magicListLayout;
    /**
     * Displays the layoutFrame snapshot taken on each magic tap, so strokes drawn by the previous
     * overlay stay visible as a flat image after that overlay is removed.
     */
    private ImageView magicImage;

    private ImageView clearMagic, doneMagic;

    private void initMagicIds() {
        // Nine ids whose positions match the magic branches 0 through 8; bt9 is added before bt8,
        // so position 7 gives bt9 and position 8 gives bt8.
        magicIds = new ArrayList<>();
        magicIds.add(R.drawable.bt1);
        magicIds.add(R.drawable.bt2);
        magicIds.add(R.drawable.bt3);
        magicIds.add(R.drawable.bt4);
        magicIds.add(R.drawable.bt5);
        magicIds.add(R.drawable.bt6);
        magicIds.add(R.drawable.bt7);
        magicIds.add(R.drawable.bt9);
        magicIds.add(R.drawable.bt8);

    }

    /**
     * Pairs of thumbnail and full effect drawables built by initEffectItems; the effect list shows
     * the thumbnails and its click handler reads the full image by position.
     */
    private ArrayList<EffectItem> effectItems;
    private EffectListAdapter effectAdapter;

    // shifts the RGB offsets of the color matrix by (brightness - 255)
    private void applyBrightness(ImageView imgView, int brightness) {

        // Each call overwrites the three offsets, so seek bar moves do not add up. The seek bar
        // passes progress + 100, giving an offset of progress - 155: progress 155 leaves colors as
        // they are, and progress 55 gives -100, lowering each channel by 100 on the 0 to 255
        // scale, with results clamped to that range.
        colorMatrix[4] = brightness - 255;
        colorMatrix[9] = brightness - 255;
        colorMatrix[14] = brightness - 255;
        // An ImageView holds one color filter, so this replaces any ColorEffects filter set by an
        // effect button, and tapping an effect button later replaces this brightness filter; the
        // two never stack.
        imgView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    private HorizontalListView effectList;

/**
 * Needs effectList and effectPreview, which bindViews looks up, so initialize calls this only
 * after bindViews.
 */
private void setupEffectList() {
    initEffectItems();
    effectAdapter = new EffectListAdapter(this, effectItems);
    effectList.setAdapter(effectAdapter);
    effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 only clears the preview; any other position clears it first and then
            // shows that item's full effect drawable.
            if (position == 0) {
                effectPreview.setImageResource(0);
            } else {
                effectPreview.setImageResource(0);
                effectPreview.setImageResource(effectItems.get(position).getEffectResId());
            }

        }
    });
}


    /**
     * Does two passes over the same 23 buttons: the first registers each with onClick, and the
     * second applies the button's own ColorEffects method to the button image, so each button
     * previews the filter that onClick later applies to resultImageView.
     */
    private void bindEffectButtons() {
        effectBlack = (ImageView) findViewById(R.id.effect_black);
        effectBlack.setOnClickListener(this);

        effectBlackAltView = (ImageView) findViewById(R.id.effect_black1);
        effectBlackAltView.setOnClickListener(this);

        effectBoost1View = (ImageView) findViewById(R.id.effect_boost_1);
        effectBoost1View.setOnClickListener(this);

        effectBoost2View = (ImageView) findViewById(R.id.effect_boost_2);
        effectBoost2View.setOnClickListener(this);

        effectBoost3View = (ImageView) findViewById(R.id.effect_boost_3);
        effectBoost3View.setOnClickListener(this);

        effectBrightnessView = (ImageView) findViewById(R.id.effect_brightness);
        effectBrightnessView.setOnClickListener(this);

        effectColorBlueView = (ImageView) findViewById(R.id.effect_color_blue);
        effectColorBlueView.setOnClickListener(this);

        effectColorGreenView = (ImageView) findViewById(R.id.effect_color_green);
        effectColorGreenView.setOnClickListener(this);

        effectColorRedView = (ImageView) findViewById(R.id.effect_color_red);
        effectColorRedView.setOnClickListener(this);

        effectDepth32View = (ImageView) findViewById(R.id.effect_color_depth_32);
        effectDepth32View.setOnClickListener(this);

        effectDepth64View = (ImageView) findViewById(R.id.effect_color_depth_64);
        effectDepth64View.setOnClickListener(this);

        effectContrastView = (ImageView) findViewById(R.id.effect_contrast);
        effectContrastView.setOnClickListener(this);

        effectFleaView = (ImageView) findViewById(R.id.effect_flea);
        effectFleaView.setOnClickListener(this);

        effectGammaView = (ImageView) findViewById(R.id.effect_gamma);
        effectGammaView.setOnClickListener(this);

        effectGaussianView = (ImageView) findViewById(R.id.effect_gaussian_blue);
        effectGaussianView.setOnClickListener(this);

        effectGrayscaleView = (ImageView) findViewById(R.id.effect_grayscale);
        effectGrayscaleView.setOnClickListener(this);

        effectHueView = (ImageView) findViewById(R.id.effect_hue);
        effectHueView.setOnClickListener(this);

        effectInvertView = (ImageView) findViewById(R.id.effect_invert);
        effectInvertView.setOnClickListener(this);

        effectMeanRemoveView = (ImageView) findViewById(R.id.effect_mean_remove);
        effectMeanRemoveView.setOnClickListener(this);

        effectRoundCornerView = (ImageView) findViewById(R.id.effect_round_corner);
        effectRoundCornerView.setOnClickListener(this);

        effectSepiaView = (ImageView) findViewById(R.id.effect_sepia);
        effectSepiaView.setOnClickListener(this);

        effectSepiaBlueView = (ImageView) findViewById(R.id.effect_sepia_blue);
        effectSepiaBlueView.setOnClickListener(this);

        effectSepiaGreenView = (ImageView) findViewById(R.id.effect_sepia_green);
        effectSepiaGreenView.setOnClickListener(this);

        // The preview filters are set once at startup; each call targets the button's own
        // ImageView and leaves resultImageView untouched.
        ColorEffects.applyBlack(effectBlack);

        ColorEffects.applyBlackAlt(effectBlackAltView);

        ColorEffects.applyBoost1(effectBoost1View);

        ColorEffects.applyBoost2(effectBoost2View);

        ColorEffects.applyBoost3(effectBoost3View);

        ColorEffects.applyBrightness(effectBrightnessView);

        ColorEffects.applyColorBlue(effectColorBlueView);

        ColorEffects.applyColorGreen(effectColorGreenView);

        ColorEffects.applyColorRed(effectColorRedView);

        ColorEffects.applyColorDepth32(effectDepth32View);

        ColorEffects.applyColorDepth64(effectDepth64View);

        ColorEffects.applyContrast(effectContrastView);

        ColorEffects.applyFlea(effectFleaView);

        ColorEffects.applyGamma(effectGammaView);

        ColorEffects.applyGaussianBlur(effectGaussianView);

        ColorEffects.applyGrayscale(effectGrayscaleView);

        ColorEffects.applyHue(effectHueView);

        ColorEffects.applyInvert(effectInvertView);

        ColorEffects.applyMeanRemove(effectMeanRemoveView);

        ColorEffects.applyRoundCorner(effectRoundCornerView);

        ColorEffects.applySepia(effectSepiaView);

        ColorEffects.applySepiaBlue(effectSepiaBlueView);

        ColorEffects.applySepiaGreen(effectSepiaGreenView);
    }

    private LinearLayout adBannerLayout;
    private AdView adView;

    /**
     * Looks up the views from the layout set by setContentView, fills the three sticker id lists
     * and wires the two seek bars; it must run before any method that reads these fields.
     */
    private void bindViews() {

        adBannerLayout = (LinearLayout) findViewById(R.id.llAdBannreLayout);
        stickerGrid = (GridView) findViewById(R.id.strickergrid);

        // Filled here so the lists exist before any sticker grid is opened, since each grid
        // adapter and click listener reads them by position.
        initCategoryIds();
        initFrameIds();
        initBorderIds();

        // category grid
        categoryLayout = (LinearLayout) findViewById(R.id.ll);
        categoryLayout.setOnClickListener(this);
        effectList = (HorizontalListView) findViewById(R.id.grid_effects);
        categoryListLayout = (LinearLayout) findViewById(R.id.ll_effect_h);
        categoryListLayout.setOnClickListener(this);
        effectPreview = (ImageView) findViewById(R.id.imgView_eefect);
        effectPreview.setOnClickListener(this);

        sticker2Button = (ImageView) findViewById(R.id.s2);
        sticker2Button.setOnClickListener(this);

        sticker3Button = (ImageView) findViewById(R.id.s3);
        sticker3Button.setOnClickListener(this);

        sticker1Button = (ImageView) findViewById(R.id.s1);
        sticker1Button.setOnClickListener(this);
        stickerLinear = (LinearLayout) findViewById(R.id.strickerlinear);
        stickerLinear.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        saveImageView = (ImageView) findViewById(R.id.ivSave);
        saveImageView.setOnClickListener(this);

        backgroundImageView = (ImageView) findViewById(R.id.imgView_backgroundImage);
        // Starts with the unblurred cropped image; the setProgress call at the end of this method
        // triggers the first blurred replacement when the progress changes.
        backgroundImageView.setImageBitmap(Splash.croppedBitmap);
        backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        blurSeekBar = (SeekBar) findViewById(R.id.sb_bluring);
        blurLayout = (LinearLayout) findViewById(R.id.ll_blur);
        stickerLayer = (FrameLayout) findViewById(R.id.mainFrm);
        stickerFrame = (FrameLayout) findViewById(R.id.main_frm3);
        // Registering a listener makes the frame clickable, so taps on it are consumed here and do
        // not reach the views underneath, even though the handler itself does nothing.
        stickerFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        blurIcon = (ImageView) findViewById(R.id.iv_blur);
        footerLayout = (LinearLayout) findViewById(R.id.footer);
        footerLayout.setOnClickListener(this);
        magicLayout = (LinearLayout) findViewById(R.id.llMagic);
        magicLayout.setOnClickListener(this);
        effectLayout = (LinearLayout) findViewById(R.id.llEffect);
        effectLayout.setOnClickListener(this);
        stickerLayout = (LinearLayout) findViewById(R.id.llSticker);
        stickerLayout.setOnClickListener(this);
        textLayout = (LinearLayout) findViewById(R.id.llText);
        textLayout.setOnClickListener(this);
        brightnessLayout = (LinearLayout) findViewById(R.id.llbright);
        brightnessLayout.setOnClickListener(this);
        brightnessSeekBar = (SeekBar) findViewById(R.id.seek_brightness);
        magicList = (HorizontalListView) findViewById(R.id.grid_magic);

        blurButtonLayout = (LinearLayout) findViewById(R.id.llBlur);
        blurButtonLayout.setOnClickListener(this);

        magicIcon = (ImageView) findViewById(R.id.iv_magic);
        effectIcon = (ImageView) findViewById(R.id.iv_effect);
        stickerIcon = (ImageView) findViewById(R.id.iv_sticker);
        textImageView = (ImageView) findViewById(R.id.iv_text);
        brightnessIcon = (ImageView) findViewById(R.id.iv_brightness);
        effectListLayout = (LinearLayout) findViewById(R.id.ll_effect_list);
        // All three option strips start hidden; the toolbar handlers in onClick are the only code
        // in this class that shows them.
        effectListLayout.setVisibility(View.GONE);

        magicListLayout = (LinearLayout) findViewById(R.id.ll_magic_h);
        magicListLayout.setVisibility(View.GONE);

        brightnessListLayout = (LinearLayout) findViewById(R.id.ll_bright_h);
        brightnessListLayout.setVisibility(View.GONE);

        clearMagic = (ImageView) findViewById(R.id.clear_magic);
        clearMagic.setOnClickListener(this);
        doneMagic = (ImageView) findViewById(R.id.done_magic);
        doneMagic.setOnClickListener(this);
        // Created but not added to any layout here; only a magic list tap attaches an overlay to
        // layoutFrame, while the setIs_touch calls in onClick act on whichever overlay this field
        // holds at the time.
        touchOverlay = new TouchOverlayView(this);

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division maps progress to radius in steps of four: progress 50 gives 12
                // + 1 = 13, and progress 0 gives 1, so the radius never reaches 0.
                blurRadius = (progress / 4) + 1;
                // Each change blurs Splash.croppedBitmap from scratch instead of the bitmap
                // currently shown, so moving the slider back and forth never compounds the blur.
                backgroundImageView.setImageBitmap(BitmapBlur.blurBitmap(CropResultActivity.this, Splash.croppedBitmap, blurRadius));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Runs after the listener is registered so that, when it changes the progress, the
        // listener applies the starting blur of radius 13 at once.
        blurSeekBar.setProgress(50);

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Offsets the progress by 100 before applyBrightness subtracts 255; this listener
                // is wired here, but it reads resultImageView only when called, after initialize
                // has assigned it.
                applyBrightness(resultImageView, progress + 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Assigns the static layoutFrame and magicImage that the click handler and clear_magic both
     * depend on, so it must run before any magic tap or clear.
     */
    private void setupMagicList() {
        layoutFrame = (FrameLayout) findViewById(R.id.main_frm2);
        magicImage = (ImageView) findViewById(R.id.magic_image);
        initMagicIds();
        magicAdapter = new MagicGridAdapter(this, magicIds);
        magicList.setAdapter(magicAdapter);
        magicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the overlay's static touch point so the next drawing starts fresh instead
                // of continuing from the last point of the previous overlay.
                magicIndex = position;
                TouchOverlayView.touchX = 0;
                TouchOverlayView.touchY = 0;
                Random rand = new Random();
                // nextInt can return any int, including negatives; subtracting twice the value
                // from itself negates it.
                viewId = rand.nextInt();
                // keep the view id non-negative
                if (viewId < 0) {
                    viewId = viewId - 2 * viewId;
                }
                // each entry captures the current frame, resets the touch overlay and
                // prepares randomly rotated decoration bitmaps for it
                int degree;
                // Positions 0 through 8 share one shape: snapshot the frame, replace the overlay,
                // decode and size four decoration bitmaps, then rotate them with the shared
                // matrix. The branches differ in resources, target sizes and, for position 2, in
                // the order of steps.
                if (magicIndex == 0) {
                    TouchOverlayView.touchY = 0;
                    effectIds.add(viewId);
                    // Captures before the overlay is removed, so whatever the old overlay drew is
                    // kept as pixels in magicImage.
                    resultBitmap = captureLayoutFrame();
                    magicImage.setImageBitmap(resultBitmap);
                    layoutFrame.invalidate();
                    layoutFrame.removeView(touchOverlay);
                    // postRotate takes degrees, so this turns the matrix by rotationIndex itself,
                    // between 0 and 12 degrees, on top of every earlier rotation.
                    CropResultActivity.rotationMatrix.postRotate(rotationIndex);
                    touchOverlay = new TouchOverlayView(CropResultActivity.this);
                    layoutFrame.removeView(touchOverlay);
                    // Decodes the four decoration images for this set; from here on the static
                    // bitmaps hold this set's data.
                    bitmapB1 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b1);
                    bitmapB2 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b2);
                    bitmapB3 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b3);
                    bitmapB4 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b4);
                    // Fixed target sizes in pixels; the last argument enables bilinear filtering,
                    // which smooths scaled edges.
                    bitmapB1 = Bitmap.createScaledBitmap(bitmapB1, 110, 100, true);
                    bitmapB2 = Bitmap.createScaledBitmap(bitmapB2, 80, 70, true);
                    bitmapB3 = Bitmap.createScaledBitmap(bitmapB3, 85, 75, true);
                    bitmapB4 = Bitmap.createScaledBitmap(bitmapB4, 80, 70, true);
                    // Rotated with the matrix as it stands before this tap's new random turn, so
                    // bitmapB1 carries only the accumulated rotation.
                    bitmapB1 = Bitmap.createBitmap(bitmapB1, 0, 0, bitmapB1.getWidth(), bitmapB1.getHeight(), rotationMatrix, true);
                    // Picks a new angle: for example index 4 gives 150 degrees, and the two calls
                    // below then turn the matrix by 180 and 150 more.
                    rotationIndex = randomInt(0, 12);
                    degree = rotationAngles[CropResultActivity.rotationIndex];
                    CropResultActivity.rotationMatrix.postRotate(180);
                    CropResultActivity.rotationMatrix.postRotate(degree);
                    // bitmapW is the rotated copy of bitmapB2, which itself stays unrotated;
                    // bitmapB3 is replaced by its rotated copy using the same matrix.
                    bitmapW = Bitmap.createBitmap(bitmapB2, 0, 0, bitmapB2.getWidth(), bitmapB2.getHeight(), CropResultActivity.rotationMatrix, true);
                    bitmapB3 = Bitmap.createBitmap(bitmapB3, 0, 0, bitmapB3.getWidth(), bitmapB3.getHeight(), CropResultActivity.rotationMatrix, true);
                    // A second, independent draw; this angle is used after the branches to turn
                    // the matrix once more before bitmapB4 is rotated.
                    degree = rotationAngles[randomInt(0, 12)];
                } else if (magicIndex == 1) {
                    TouchOverlayView.touchY = 0;
                    effectIds.add(viewId);
                    resultBitmap = captureLayoutFrame();
                    magicImage.setImageBitmap(resultBitmap);
                    layoutFrame.invalidate();
                    layoutFrame.removeView(touchOverlay);
                    CropResultActivity.rotationMatrix.postRotate(rotationIndex);
                    touchOverlay = new TouchOverlayView(CropResultActivity.this);
                    layoutFrame.removeView(touchOverlay);
                    bitmapB1 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b11);
                    bitmapB2 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b12);
                    bitmapB3 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b13);
                    bitmapB4 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b14);
                    bitmapB1 = Bitmap.createScaledBitmap(bitmapB1, 110, 90, true);
                    bitmapB2 = Bitmap.createScaledBitmap(bitmapB2, 80, 70, true);
                    bitmapB3 = Bitmap.createScaledBitmap(bitmapB3, 85, 75, true);
                    bitmapB4 = Bitmap.createScaledBitmap(bitmapB4, 110, 110, false);
                    bitmapB1 = Bitmap.createBitmap(bitmapB1, 0, 0, bitmapB1.getWidth(), bitmapB1.getHeight(), rotationMatrix, true);
                    rotationIndex = randomInt(0, 12);
                    degree = rotationAngles[CropResultActivity.rotationIndex];
                    CropResultActivity.rotationMatrix.postRotate(180);
                    CropResultActivity.rotationMatrix.postRotate(degree);
                    bitmapW = Bitmap.createBitmap(bitmapB2, 0, 0, bitmapB2.getWidth(), bitmapB2.getHeight(), CropResultActivity.rotationMatrix, true);
                    bitmapB3 = Bitmap.createBitmap(bitmapB3, 0, 0, bitmapB3.getWidth(), bitmapB3.getHeight(), CropResultActivity.rotationMatrix, true);
                    degree = rotationAngles[randomInt(0, 12)];
                } else if (magicIndex == 2) {
                    TouchOverlayView.touchY = 0;
                    resultBitmap = captureLayoutFrame();
                    magicImage.setImageBitmap(resultBitmap);
                    layoutFrame.invalidate();
                    layoutFrame.removeView(touchOverlay);
                    touchOverlay = new TouchOverlayView(CropResultActivity.this);
                    rotationIndex = randomInt(0, 12);
                    layoutFrame.removeView(touchOverlay);
                    bitmapB1 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b21);
                    bitmapB2 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b21);
                    bitmapB3 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b21);
                    bitmapB4 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b21);
                    CropResultActivity.rotationMatrix.postRotate(rotationIndex);
                    bitmapB3 = Bitmap.createScaledBitmap(bitmapB3, 110, 100, false);
                    bitmapB1 = Bitmap.createScaledBitmap(bitmapB1, 110, 90, true);
                    bitmapB2 = Bitmap.createScaledBitmap(bitmapB2, 80, 70, true);
                    bitmapB4 = Bitmap.createScaledBitmap(bitmapB4, 100, 100, false);
                    bitmapB1 = Bitmap.createBitmap(bitmapB1, 0, 0, bitmapB1.getWidth(), bitmapB1.getHeight(), rotationMatrix, true);
                    rotationIndex = randomInt(0, 12);
                    degree = rotationAngles[CropResultActivity.rotationIndex];
                    CropResultActivity.rotationMatrix.postRotate(180);
                    CropResultActivity.rotationMatrix.postRotate(degree);
                    bitmapW = Bitmap.createBitmap(bitmapB2, 0, 0, bitmapB2.getWidth(), bitmapB2.getHeight(), CropResultActivity.rotationMatrix, true);
                    bitmapB3 = Bitmap.createBitmap(bitmapB3, 0, 0, bitmapB3.getWidth(), bitmapB3.getHeight(), CropResultActivity.rotationMatrix, true);
                    degree = rotationAngles[randomInt(0, 12)];
                } else if (magicIndex == 3) {
                    TouchOverlayView.touchY = 0;
                    effectIds.add(viewId);
                    resultBitmap = captureLayoutFrame();
                    magicImage.setImageBitmap(resultBitmap);
                    layoutFrame.invalidate();
                    layoutFrame.removeView(touchOverlay);
                    CropResultActivity.rotationMatrix.postRotate(rotationIndex);
                    touchOverlay = new TouchOverlayView(CropResultActivity.this);
                    layoutFrame.removeView(touchOverlay);
                    bitmapB1 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b31);
                    bitmapB2 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b31);
                    bitmapB3 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b31);
                    bitmapB4 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b31);
                    bitmapB1 = Bitmap.createScaledBitmap(bitmapB1, 100, 90, true);
                    bitmapB2 = Bitmap.createScaledBitmap(bitmapB2, 80, 70, true);
                    bitmapB3 = Bitmap.createScaledBitmap(bitmapB3, 85, 75, true);
                    bitmapB4 = Bitmap.createScaledBitmap(bitmapB4, 110, 100, false);
                    bitmapB1 = Bitmap.createBitmap(bitmapB1, 0, 0, bitmapB1.getWidth(), bitmapB1.getHeight(), rotationMatrix, true);
                    rotationIndex = randomInt(0, 12);
                    degree = rotationAngles[CropResultActivity.rotationIndex];
                    CropResultActivity.rotationMatrix.postRotate(180);
                    CropResultActivity.rotationMatrix.postRotate(degree);
                    bitmapW = Bitmap.createBitmap(bitmapB2, 0, 0, bitmapB2.getWidth(), bitmapB2.getHeight(), CropResultActivity.rotationMatrix, true);
                    bitmapB3 = Bitmap.createBitmap(bitmapB3, 0, 0, bitmapB3.getWidth(), bitmapB3.getHeight(), CropResultActivity.rotationMatrix, true);
                    degree = rotationAngles[randomInt(0, 12)];
                } else if (magicIndex == 4) {
                    TouchOverlayView.touchY = 0;
                    effectIds.add(viewId);
                    resultBitmap = captureLayoutFrame();
                    magicImage.setImageBitmap(resultBitmap);
                    layoutFrame.invalidate();
                    layoutFrame.removeView(touchOverlay);
                    CropResultActivity.rotationMatrix.postRotate(rotationIndex);
                    touchOverlay = new TouchOverlayView(CropResultActivity.this);
                    layoutFrame.removeView(touchOverlay);
                    bitmapB1 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b41);
                    bitmapB2 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b41);
                    bitmapB3 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b41);
                    bitmapB4 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b41);
                    bitmapB1 = Bitmap.createScaledBitmap(bitmapB1, 100, 90, true);
                    bitmapB2 = Bitmap.createScaledBitmap(bitmapB2, 80, 70, true);
                    bitmapB3 = Bitmap.createScaledBitmap(bitmapB3, 85, 75, true);
                    bitmapB4 = Bitmap.createScaledBitmap(bitmapB4, 120, 120, false);
                    bitmapB1 = Bitmap.createBitmap(bitmapB1, 0, 0, bitmapB1.getWidth(), bitmapB1.getHeight(), rotationMatrix, true);
                    rotationIndex = randomInt(0, 12);
                    degree = rotationAngles[CropResultActivity.rotationIndex];
                    CropResultActivity.rotationMatrix.postRotate(180);
                    CropResultActivity.rotationMatrix.postRotate(degree);
                    bitmapW = Bitmap.createBitmap(bitmapB2, 0, 0, bitmapB2.getWidth(), bitmapB2.getHeight(), CropResultActivity.rotationMatrix, true);
                    bitmapB3 = Bitmap.createBitmap(bitmapB3, 0, 0, bitmapB3.getWidth(), bitmapB3.getHeight(), CropResultActivity.rotationMatrix, true);
                    degree = rotationAngles[randomInt(0, 12)];
                } else if (magicIndex == 5) {
                    TouchOverlayView.touchY = 0;
                    effectIds.add(viewId);
                    resultBitmap = captureLayoutFrame();
                    magicImage.setImageBitmap(resultBitmap);
                    layoutFrame.invalidate();
                    layoutFrame.removeView(touchOverlay);
                    CropResultActivity.rotationMatrix.postRotate(rotationIndex);
                    touchOverlay = new TouchOverlayView(CropResultActivity.this);
                    layoutFrame.removeView(touchOverlay);
                    bitmapB1 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b51);
                    bitmapB2 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b51);
                    bitmapB3 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b51);
                    bitmapB4 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b51);
                    bitmapB1 = Bitmap.createScaledBitmap(bitmapB1, 110, 90, true);
                    bitmapB2 = Bitmap.createScaledBitmap(bitmapB2, 80, 70, true);
                    bitmapB3 = Bitmap.createScaledBitmap(bitmapB3, 85, 75, true);
                    bitmapB4 = Bitmap.createScaledBitmap(bitmapB4, 110, 110, false);
                    bitmapB1 = Bitmap.createBitmap(bitmapB1, 0, 0, bitmapB1.getWidth(), bitmapB1.getHeight(), rotationMatrix, true);
                    rotationIndex = randomInt(0, 12);
                    degree = rotationAngles[CropResultActivity.rotationIndex];
                    CropResultActivity.rotationMatrix.postRotate(180);
                    CropResultActivity.rotationMatrix.postRotate(degree);
                    bitmapW = Bitmap.createBitmap(bitmapB2, 0, 0, bitmapB2.getWidth(), bitmapB2.getHeight(), CropResultActivity.rotationMatrix, true);
                    bitmapB3 = Bitmap.createBitmap(bitmapB3, 0, 0, bitmapB3.getWidth(), bitmapB3.getHeight(), CropResultActivity.rotationMatrix, true);
                    degree = rotationAngles[randomInt(0, 12)];
                } else if (magicIndex == 6) {
                    TouchOverlayView.touchY = 0;
                    effectIds.add(viewId);
                    resultBitmap = captureLayoutFrame();
                    magicImage.setImageBitmap(resultBitmap);
                    layoutFrame.invalidate();
                    layoutFrame.removeView(touchOverlay);
                    CropResultActivity.rotationMatrix.postRotate(rotationIndex);
                    touchOverlay = new TouchOverlayView(CropResultActivity.this);
                    layoutFrame.removeView(touchOverlay);
                    bitmapB1 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b61);
                    bitmapB2 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b61);
                    bitmapB3 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b61);
                    bitmapB4 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b61);
                    bitmapB1 = Bitmap.createScaledBitmap(bitmapB1, 110, 90, true);
                    bitmapB2 = Bitmap.createScaledBitmap(bitmapB2, 80, 70, true);
                    bitmapB3 = Bitmap.createScaledBitmap(bitmapB3, 85, 75, true);
                    bitmapB4 = Bitmap.createScaledBitmap(bitmapB4, 110, 110, false);
                    bitmapB1 = Bitmap.createBitmap(bitmapB1, 0, 0, bitmapB1.getWidth(), bitmapB1.getHeight(), rotationMatrix, true);
                    rotationIndex = randomInt(0, 12);
                    degree = rotationAngles[CropResultActivity.rotationIndex];
                    CropResultActivity.rotationMatrix.postRotate(180);
                    CropResultActivity.rotationMatrix.postRotate(degree);
                    bitmapW = Bitmap.createBitmap(bitmapB2, 0, 0, bitmapB2.getWidth(), bitmapB2.getHeight(), CropResultActivity.rotationMatrix, true);
                    bitmapB3 = Bitmap.createBitmap(bitmapB3, 0, 0, bitmapB3.getWidth(), bitmapB3.getHeight(), CropResultActivity.rotationMatrix, true);
                    degree = rotationAngles[randomInt(0, 12)];
                } else if (magicIndex == 7) {
                    TouchOverlayView.touchY = 0;
                    effectIds.add(viewId);
                    resultBitmap = captureLayoutFrame();
                    magicImage.setImageBitmap(resultBitmap);
                    layoutFrame.invalidate();
                    layoutFrame.removeView(touchOverlay);
                    CropResultActivity.rotationMatrix.postRotate(rotationIndex);
                    touchOverlay = new TouchOverlayView(CropResultActivity.this);
                    layoutFrame.removeView(touchOverlay);
                    bitmapB1 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b71);
                    bitmapB2 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b71);
                    bitmapB3 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b71);
                    bitmapB4 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b71);
                    bitmapB1 = Bitmap.createScaledBitmap(bitmapB1, 110, 90, true);
                    bitmapB2 = Bitmap.createScaledBitmap(bitmapB2, 80, 70, true);
                    bitmapB3 = Bitmap.createScaledBitmap(bitmapB3, 85, 75, true);
                    bitmapB4 = Bitmap.createScaledBitmap(bitmapB4, 110, 110, false);
                    bitmapB1 = Bitmap.createBitmap(bitmapB1, 0, 0, bitmapB1.getWidth(), bitmapB1.getHeight(), rotationMatrix, true);
                    rotationIndex = randomInt(0, 12);
                    degree = rotationAngles[CropResultActivity.rotationIndex];
                    CropResultActivity.rotationMatrix.postRotate(180);
                    CropResultActivity.rotationMatrix.postRotate(degree);
                    bitmapW = Bitmap.createBitmap(bitmapB2, 0, 0, bitmapB2.getWidth(), bitmapB2.getHeight(), CropResultActivity.rotationMatrix, true);
                    bitmapB3 = Bitmap.createBitmap(bitmapB3, 0, 0, bitmapB3.getWidth(), bitmapB3.getHeight(), CropResultActivity.rotationMatrix, true);
                    degree = rotationAngles[randomInt(0, 12)];
                } else if (magicIndex == 8) {
                    TouchOverlayView.touchY = 0;
                    effectIds.add(viewId);
                    resultBitmap = captureLayoutFrame();
                    magicImage.setImageBitmap(resultBitmap);
                    layoutFrame.invalidate();
                    layoutFrame.removeView(touchOverlay);
                    CropResultActivity.rotationMatrix.postRotate(rotationIndex);
                    touchOverlay = new TouchOverlayView(CropResultActivity.this);
                    layoutFrame.removeView(touchOverlay);
                    bitmapB1 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b81);
                    bitmapB2 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b81);
                    bitmapB3 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b81);
                    bitmapB4 = BitmapFactory.decodeResource(CropResultActivity.this.getResources(), R.mipmap.b81);
                    bitmapB1 = Bitmap.createScaledBitmap(bitmapB1, 110, 90, true);
                    bitmapB2 = Bitmap.createScaledBitmap(bitmapB2, 80, 70, true);
                    bitmapB3 = Bitmap.createScaledBitmap(bitmapB3, 85, 75, true);
                    bitmapB4 = Bitmap.createScaledBitmap(bitmapB4, 110, 110, false);
                    bitmapB1 = Bitmap.createBitmap(bitmapB1, 0, 0, bitmapB1.getWidth(), bitmapB1.getHeight(), rotationMatrix, true);
                    rotationIndex = randomInt(0, 12);
                    degree = rotationAngles[CropResultActivity.rotationIndex];
                    CropResultActivity.rotationMatrix.postRotate(180);
                    CropResultActivity.rotationMatrix.postRotate(degree);
                    bitmapW = Bitmap.createBitmap(bitmapB2, 0, 0, bitmapB2.getWidth(), bitmapB2.getHeight(), CropResultActivity.rotationMatrix, true);
                    bitmapB3 = Bitmap.createBitmap(bitmapB3, 0, 0, bitmapB3.getWidth(), bitmapB3.getHeight(), CropResultActivity.rotationMatrix, true);
                    degree = rotationAngles[randomInt(0, 12)];
                } else {
                    // Any position above 8 returns here, after only the touch point and viewId
                    // have changed; no overlay is attached.
                    return;
                }
                // Shared by all nine branches: one more turn by the second random angle rotates
                // bitmapB4, then rotationIndex is added again, so the matrix enters the next tap
                // with every turn made here.
                CropResultActivity.rotationMatrix.postRotate(degree);
                bitmapB4 = Bitmap.createBitmap(bitmapB4, 0, 0, bitmapB4.getWidth(), bitmapB4.getHeight(), CropResultActivity.rotationMatrix, true);
                CropResultActivity.rotationMatrix.postRotate(rotationIndex);

                // Added last so the new overlay draws above magicImage inside the FrameLayout and
                // receives touches first.
                layoutFrame.addView(touchOverlay);
            }
        });
    }

    private void initEffectItems() {
        // Fifteen pairs of thumbnail and full drawable; the list adapter and the click handler
        // both index this list by position.
        effectItems = new ArrayList<>();
        effectItems.add(new EffectItem(R.drawable.thumb_e1, R.drawable.e1));
        effectItems.add(new EffectItem(R.drawable.thumb_e2, R.drawable.e2));
        effectItems.add(new EffectItem(R.drawable.thumb_e3, R.drawable.e3));
        effectItems.add(new EffectItem(R.drawable.thumb_e4, R.drawable.e4));
        effectItems.add(new EffectItem(R.drawable.thumb_e5, R.drawable.e5));
        effectItems.add(new EffectItem(R.drawable.thumb_e6, R.drawable.e6));
        effectItems.add(new EffectItem(R.drawable.thumb_e7, R.drawable.e7));
        effectItems.add(new EffectItem(R.drawable.thumb_e8, R.drawable.e8));
        effectItems.add(new EffectItem(R.drawable.thumb_e9, R.drawable.e9));
        effectItems.add(new EffectItem(R.drawable.thumb_e10, R.drawable.e10));
        effectItems.add(new EffectItem(R.drawable.thumb_e11, R.drawable.e11));
        effectItems.add(new EffectItem(R.drawable.thumb_e12, R.drawable.e12));
        effectItems.add(new EffectItem(R.drawable.thumb_e13, R.drawable.e13));
        effectItems.add(new EffectItem(R.drawable.thumb_e14, R.drawable.e14));
        effectItems.add(new EffectItem(R.drawable.thumb_e15, R.drawable.e15));
    }

    /**
     * Fills categoryIds, which setupCategoryGrid passes to CategoryGridAdapter. c10 and c15 are
     * absent, so positions 0..8 give c1..c9, position 9 gives c11, and position 13 gives c16, 43
     * entries in all.
     */
    private void initCategoryIds() {
        categoryIds = new ArrayList<>();
        categoryIds.add(R.drawable.c1);
        categoryIds.add(R.drawable.c2);
        categoryIds.add(R.drawable.c3);
        categoryIds.add(R.drawable.c4);
        categoryIds.add(R.drawable.c5);
        categoryIds.add(R.drawable.c6);
        categoryIds.add(R.drawable.c7);
        categoryIds.add(R.drawable.c8);
        categoryIds.add(R.drawable.c9);
        categoryIds.add(R.drawable.c11);
        categoryIds.add(R.drawable.c12);
        categoryIds.add(R.drawable.c13);
        categoryIds.add(R.drawable.c14);
        categoryIds.add(R.drawable.c16);
        categoryIds.add(R.drawable.c17);
        categoryIds.add(R.drawable.c18);
        categoryIds.add(R.drawable.c19);
        categoryIds.add(R.drawable.c20);
        categoryIds.add(R.drawable.c21);
        categoryIds.add(R.drawable.c22);
        categoryIds.add(R.drawable.c23);
        categoryIds.add(R.drawable.c24);
        categoryIds.add(R.drawable.c25);
        categoryIds.add(R.drawable.c26);
        categoryIds.add(R.drawable.c27);
        categoryIds.add(R.drawable.c28);
        categoryIds.add(R.drawable.c29);
        categoryIds.add(R.drawable.c30);
        categoryIds.add(R.drawable.c31);
        categoryIds.add(R.drawable.c32);
        categoryIds.add(R.drawable.c33);
        categoryIds.add(R.drawable.c34);
        categoryIds.add(R.drawable.c35);
        categoryIds.add(R.drawable.c36);
        categoryIds.add(R.drawable.c37);
        categoryIds.add(R.drawable.c38);
        categoryIds.add(R.drawable.c39);
        categoryIds.add(R.drawable.c40);
        categoryIds.add(R.drawable.c41);
        categoryIds.add(R.drawable.c42);
        categoryIds.add(R.drawable.c43);
        categoryIds.add(R.drawable.c44);
        categoryIds.add(R.drawable.c45);
    }

    private void hideStickerControls() {
        // findViewById returns null for an id no longer in stickerLayer, and instanceof is false
        // for null, so stale ids and text stickers are skipped.
        for (int i = 0; i < stickerViewIds.size(); i++) {
            View sticker = stickerLayer.findViewById(stickerViewIds.get(i));
            if (sticker instanceof DraggableStickerView) {
                ((DraggableStickerView) sticker).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Fills frameIds, which setupFrameGrid passes to FrameGridAdapter. f23 is absent: position 21
     * gives f22 and position 22 gives f24, 29 entries in all.
     */
    private void initFrameIds() {
        frameIds = new ArrayList<>();
        frameIds.add(R.drawable.f1);
        frameIds.add(R.drawable.f2);
        frameIds.add(R.drawable.f3);
        frameIds.add(R.drawable.f4);
        frameIds.add(R.drawable.f5);
        frameIds.add(R.drawable.f6);
        frameIds.add(R.drawable.f7);
        frameIds.add(R.drawable.f8);
        frameIds.add(R.drawable.f9);
        frameIds.add(R.drawable.f10);
        frameIds.add(R.drawable.f11);
        frameIds.add(R.drawable.f12);
        frameIds.add(R.drawable.f13);
        frameIds.add(R.drawable.f14);
        frameIds.add(R.drawable.f15);
        frameIds.add(R.drawable.f16);
        frameIds.add(R.drawable.f17);
        frameIds.add(R.drawable.f18);
        frameIds.add(R.drawable.f19);
        frameIds.add(R.drawable.f20);
        frameIds.add(R.drawable.f21);
        frameIds.add(R.drawable.f22);
        frameIds.add(R.drawable.f24);
        frameIds.add(R.drawable.f25);
        frameIds.add(R.drawable.f26);
        frameIds.add(R.drawable.f27);
        frameIds.add(R.drawable.f28);
        frameIds.add(R.drawable.f29);
        frameIds.add(R.drawable.f30);
    }

    /**
     * Fills borderIds, which setupBorderGrid passes to BorderGridAdapter. b1..b21 are contiguous, so
     * position n gives b(n + 1).
     */
    private void initBorderIds() {
        borderIds = new ArrayList<>();
        borderIds.add(R.drawable.b1);
        borderIds.add(R.drawable.b2);
        borderIds.add(R.drawable.b3);
        borderIds.add(R.drawable.b4);
        borderIds.add(R.drawable.b5);
        borderIds.add(R.drawable.b6);
        borderIds.add(R.drawable.b7);
        borderIds.add(R.drawable.b8);
        borderIds.add(R.drawable.b9);
        borderIds.add(R.drawable.b10);
        borderIds.add(R.drawable.b11);
        borderIds.add(R.drawable.b12);
        borderIds.add(R.drawable.b13);
        borderIds.add(R.drawable.b14);
        borderIds.add(R.drawable.b15);
        borderIds.add(R.drawable.b16);
        borderIds.add(R.drawable.b17);
        borderIds.add(R.drawable.b18);
        borderIds.add(R.drawable.b19);
        borderIds.add(R.drawable.b20);
        borderIds.add(R.drawable.b21);
    }

    /**
     * Swaps the shared grid to the border set; each tap creates one new sticker and closes the
     * grid.
     */
    private void setupBorderGrid() {
        stickerGrid.setAdapter(new BorderGridAdapter(this, borderIds));
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new view per tap, so picking the same item twice adds two independent
                // stickers.
                draggableSticker = new DraggableStickerView(CropResultActivity.this,
                        stickerListener);
                stickerResId = borderIds.get(position);
                draggableSticker.setImageResource(stickerResId);
                Random rand = new Random();
                viewId = rand.nextInt();
                if (viewId < 0) {
                    viewId = viewId - 2 * viewId;
                }
                // The id lets the hide loops look the sticker up again in stickerLayer later.
                draggableSticker.setId(viewId);
                stickerViewIds.add(viewId);
                // Tapping a placed sticker shows its own control items; the hide loops are the
                // only code here that hides them again.
                draggableSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DraggableStickerView) v).setControlItemsHidden(false);
                    }
                });
                stickerLayer.addView(draggableSticker);
                // The grid closes after one pick; the user reopens it through the sticker source
                // buttons.
                stickerGrid.setVisibility(View.GONE);

            }
        });
        // Runs when the grid is set up, not when an item is picked, so existing stickers lose
        // their controls as soon as a source opens.
        hideStickerControls();
    }

    /**
     * Same flow as setupBorderGrid, reading frameIds by position.
     */
    private void setupFrameGrid() {
        stickerGrid.setAdapter(new FrameGridAdapter(this, frameIds));
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                draggableSticker = new DraggableStickerView(CropResultActivity.this,
                        stickerListener);
                stickerResId = frameIds.get(position);
                draggableSticker.setImageResource(stickerResId);
                Random rand = new Random();
                viewId = rand.nextInt();
                if (viewId < 0) {
                    viewId = viewId - 2 * viewId;
                }
                draggableSticker.setId(viewId);
                stickerViewIds.add(viewId);
                draggableSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DraggableStickerView) v).setControlItemsHidden(false);
                    }
                });
                stickerLayer.addView(draggableSticker);
                stickerGrid.setVisibility(View.GONE);

            }
        });
        hideStickerControls();
    }

    /**
     * Same flow as setupBorderGrid, reading categoryIds by position.
     */
    private void setupCategoryGrid() {
        stickerGrid.setAdapter(new CategoryGridAdapter(this, categoryIds));
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                draggableSticker = new DraggableStickerView(CropResultActivity.this,
                        stickerListener);
                stickerResId = categoryIds.get(position);
                draggableSticker.setImageResource(stickerResId);
                Random rand = new Random();
                viewId = rand.nextInt();
                if (viewId < 0) {
                    viewId = viewId - 2 * viewId;
                }
                draggableSticker.setId(viewId);
                stickerViewIds.add(viewId);
                draggableSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DraggableStickerView) v).setControlItemsHidden(false);
                    }
                });
                stickerLayer.addView(draggableSticker);
                stickerGrid.setVisibility(View.GONE);

            }
        });
        hideStickerControls();
    }

    /**
     * Order matters. The capture sets resultBitmap, then saveBitmapToCache sets savedPath and
     * writes the file, and only then does Save start, and only when the write succeeded, so both
     * statics hold this save's values.
     */
    private void saveAndOpen() {
        Log.v("TAG", "saveImageInCache is called");
        // Takes a snapshot of stickerLayer with its child views; onClick hides the control items
        // first so they stay out of this capture.
        resultBitmap = captureStickerLayer();
        saveBitmapToCache(resultBitmap);
        if (savedPath != null) {
            startActivity(new Intent(this, Save.class));
        }
    }

    /**
     * A second call does nothing because the field is null after the first; being static, this
     * frees the bitmap for every instance of the activity.
     */
    private void recycleCache() {
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    /**
     * The copy is taken while the drawing cache is on, because disabling it destroys the cache
     * bitmap; the returned bitmap stays usable after that.
     */
    private Bitmap captureLayoutFrame() {
        layoutFrame.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(layoutFrame.getDrawingCache());
        // Bitmap.setConfig exists only from API 19, hence the version check; older devices keep
        // the cache's own config.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            b.setConfig(Bitmap.Config.ARGB_8888);
        }

        layoutFrame.setDrawingCacheEnabled(false);

        return b;
    }

    private Bitmap captureStickerLayer() {
        stickerLayer.setDrawingCacheEnabled(true);
        // Same capture steps as captureLayoutFrame, applied to stickerLayer for saving.
        Bitmap b = Bitmap.createBitmap(stickerLayer.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            b.setConfig(Bitmap.Config.ARGB_8888);
        }

        stickerLayer.setDrawingCacheEnabled(false);

        return b;
    }

    // result of the text editor: add the rendered text as a sticker
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The parameter shadows the static field of the same name, so the class name is needed
            // to compare against the stored code.
            if (requestCode == CropResultActivity.requestCode) {
                addTextSticker();
            }
        }
    }

    /**
     * Given to each TextStickerView; its hideControls callback hides the control items on all text
     * stickers in stickerLayer.
     */
    private TextStickerEvents.TextStickerListener textListener = new TextStickerEvents.TextStickerListener() {
        @Override
        public void hideControls() {
            hideTextControls();
        }
    };

    private void hideTextControls() {
        // Same lookup as hideStickerControls, but only TextStickerView instances are touched.
        for (int i = 0; i < stickerViewIds.size(); i++) {
            View sticker = stickerLayer.findViewById(stickerViewIds.get(i));
            if (sticker instanceof TextStickerView) {
                ((TextStickerView) sticker).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Adds the image that TextActivity left in its static resultBitmap as a new text sticker;
     * called only after a RESULT_OK return with the matching request code.
     */
    private void addTextSticker() {
        textSticker = new TextStickerView(this, textListener);
        textSticker.setImageBitmap(TextActivity.resultBitmap);
        Random rand = new Random();
        // Same random non-negative id scheme as the grid stickers, stored in the same shared id
        // list.
        viewId = rand.nextInt();
        if (viewId < 0) {
            viewId = viewId - 2 * viewId;
        }
        textSticker.setId(viewId);
        stickerViewIds.add(viewId);

        textSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextStickerView) v).setControlItemsHidden(false);
            }
        });
        stickerLayer.addView(textSticker);
    }

    @Override
    public void onBackPressed() {
        // Frees the cached bitmap before the default back handling finishes the activity.
        recycleCache();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Effect ids apply their ColorEffects filter to resultImageView; back and save are handled
        // here; all toolbar ids fall through to the nested switch.
        switch (v.getId()) {
            // Each effect replaces the current color filter of resultImageView, so effects do not
            // combine with each other or with the brightness slider.
            case R.id.effect_black:
                ColorEffects.applyBlack(resultImageView);
                break;
            case R.id.effect_black1:
                ColorEffects.applyBlackAlt(resultImageView);
                break;
            case R.id.effect_boost_1:
                ColorEffects.applyBoost1(resultImageView);
                break;
            case R.id.effect_boost_2:
                ColorEffects.applyBoost2(resultImageView);
                break;
            case R.id.effect_boost_3:
                ColorEffects.applyBoost3(resultImageView);
                break;
            case R.id.effect_brightness:
                ColorEffects.applyBrightness(resultImageView);
                break;
            case R.id.effect_color_blue:
                ColorEffects.applyColorBlue(resultImageView);
                break;
            case R.id.effect_color_green:
                ColorEffects.applyColorGreen(resultImageView);
                break;
            case R.id.effect_color_depth_32:
                ColorEffects.applyColorDepth32(resultImageView);
                break;
            case R.id.effect_color_depth_64:
                ColorEffects.applyColorDepth64(resultImageView);
                break;
            case R.id.effect_color_red:
                ColorEffects.applyColorRed(resultImageView);
                break;
            case R.id.effect_contrast:
                ColorEffects.applyContrast(resultImageView);
                break;
            case R.id.effect_flea:
                ColorEffects.applyFlea(resultImageView);
                break;
            case R.id.effect_gamma:
                ColorEffects.applyGamma(resultImageView);
                break;
            case R.id.effect_gaussian_blue:
                ColorEffects.applyGaussianBlur(resultImageView);
                break;
            case R.id.effect_grayscale:
                ColorEffects.applyGrayscale(resultImageView);
                break;
            case R.id.effect_hue:
                ColorEffects.applyHue(resultImageView);
                break;
            case R.id.effect_invert:
                ColorEffects.applyInvert(resultImageView);
                break;
            case R.id.effect_mean_remove:
                ColorEffects.applyMeanRemove(resultImageView);
                break;
            case R.id.effect_round_corner:
                ColorEffects.applyRoundCorner(resultImageView);
                break;
            case R.id.effect_sepia:
                ColorEffects.applySepia(resultImageView);
                break;
            case R.id.effect_sepia_blue:
                ColorEffects.applySepiaBlue(resultImageView);
                break;
            case R.id.effect_sepia_green:
                ColorEffects.applySepiaGreen(resultImageView);
                break;
            case R.id.ivBack:
                // Closes the screen with finish() alone; recycleCache runs only on the hardware
                // back path and in onImageViewClicked.
                finish();
                break;
            case R.id.ivSave:
                // Closes every panel and hides sticker and text controls before saving, so the
                // stickerLayer snapshot shows no handles or open panels.
                hideStickerControls();
                hideTextControls();
                effectFlag = true;
                stickerFlag = true;
                categoryFlag = true;
                magicFlag=true;
                brightnessFlag=true;
                stickerLinear.setVisibility(View.GONE);
                magicIcon.setColorFilter(null);
                stickerIcon.setColorFilter(null);
                textImageView.setColorFilter(null);
                effectIcon.setColorFilter(null);
                brightnessIcon.setColorFilter(null);
                categoryListLayout.setVisibility(View.GONE);
                magicList.setVisibility(View.GONE);
                brightnessListLayout.setVisibility(View.GONE);
                clearMagic.setVisibility(View.GONE);
                doneMagic.setVisibility(View.GONE);
                effectListLayout.setVisibility(View.GONE);
                stickerGrid.setVisibility(View.GONE);
                // From Android 6 onward storage write access is granted at run time, so saving
                // proceeds only when the permission is already held.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        saveAndOpen();
                    } else {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            final int REQUEST_CODE_ASK_PERMISSIONS = 5;
                            // Asks the user with request code 5; this tap saves nothing, so the
                            // user taps Save again after granting.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
                        }

                    }
                } else {
                    // Below Android 6 the permission is granted at install time, so the save runs
                    // at once.
                    saveAndOpen();
                }


                break;
            default:
                switch (v.getId()) {
                    // Opens TextActivity for a result and closes every panel; the text sticker is
                    // added later in onActivityResult.
                    case R.id.llText:
                        hideStickerControls();
                        hideTextControls();
                        touchOverlay.setIs_touch("false");
                        Intent intent = new Intent(this, TextActivity.class);

                        // Uses the static request code so onActivityResult can recognise this
                        // call's result.
                        startActivityForResult(intent, requestCode);
                        hideTextControls();
                        blurIcon.setColorFilter(null);
                        blurLayout.setVisibility(View.GONE);
                        blurSeekBar.setVisibility(View.GONE);
                        blurFlag = true;
                        effectFlag = true;
                        categoryFlag = true;
                        stickerFlag = true;
                        magicFlag = true;
                        brightnessFlag=true;
                        effectIcon.setColorFilter(null);
                        stickerIcon.setColorFilter(null);
                        magicIcon.setColorFilter(null);
                        brightnessIcon.setColorFilter(null);
                        doneMagic.setVisibility(View.GONE);
                        clearMagic.setVisibility(View.GONE);
                        effectListLayout.setVisibility(View.GONE);
                        brightnessListLayout.setVisibility(View.GONE);
                        magicList.setVisibility(View.GONE);
                        stickerLinear.setVisibility(View.GONE);
                        stickerGrid.setVisibility(View.GONE);
                        categoryListLayout.setVisibility(View.GONE);
                        break;
                    // Opens the shared grid with the category set; the grid hides again after one
                    // pick.
                    case R.id.s1:
                        hideStickerControls();
                        hideTextControls();
                        stickerGrid.setVisibility(View.VISIBLE);

                        setupCategoryGrid();
                        break;
                    // Opens the shared grid with the border set.
                    case R.id.s3:
                        hideStickerControls();
                        hideTextControls();
                        stickerGrid.setVisibility(View.VISIBLE);
                        setupBorderGrid();
                        break;
                    // Opens the shared grid with the frame set.
                    case R.id.s2:
                        hideStickerControls();
                        stickerGrid.setVisibility(View.VISIBLE);
                        setupFrameGrid();
                        break;

                    // Toggles the sticker source strip; the grid itself starts hidden until a
                    // source button is tapped.
                    case R.id.llSticker:
                        touchOverlay.setIs_touch("false");
                        hideTextControls();
                        hideStickerControls();
                        if (stickerFlag) {
                            stickerLinear.setVisibility(View.VISIBLE);
                            stickerGrid.setVisibility(View.GONE);
                            stickerFlag = false;
                        } else {
                            stickerLinear.setVisibility(View.GONE);
                            stickerGrid.setVisibility(View.GONE);
                            stickerFlag = true;
                        }
                        blurIcon.setColorFilter(null);
                        blurLayout.setVisibility(View.GONE);
                        blurSeekBar.setVisibility(View.GONE);
                        blurFlag = true;
                        effectFlag = true;
                        categoryFlag = true;
                        magicFlag=true;
                        brightnessFlag=true;
                        categoryListLayout.setVisibility(View.GONE);
                        effectIcon.setColorFilter(null);
                        magicIcon.setColorFilter(null);
                        textImageView.setColorFilter(null);
                        brightnessIcon.setColorFilter(null);
                        doneMagic.setVisibility(View.GONE);
                        // INVISIBLE keeps the space these views take in the layout, unlike GONE
                        // used elsewhere, so the layout does not shift here.
                        clearMagic.setVisibility(View.INVISIBLE);
                        effectListLayout.setVisibility(View.GONE);
                        magicList.setVisibility(View.INVISIBLE);
                        brightnessListLayout.setVisibility(View.GONE);
                        break;
                    // Toggles the blur panel with the instance flag blurFlag and closes every
                    // other panel.
                    case R.id.llBlur:

                        hideStickerControls();
                        hideTextControls();
                        if (blurFlag) {
                            // set visibility of blur settings visible
                            blurSeekBar.setVisibility(View.VISIBLE);
                            blurLayout.setVisibility(View.VISIBLE);
                            blurFlag = false;
                        } else {
                            // set visibility of blur settings gone
                            blurIcon.setColorFilter(null);
                            blurSeekBar.setVisibility(View.GONE);
                            blurLayout.setVisibility(View.GONE);
                            blurFlag = true;
                        }

                        stickerFlag = true;
                        categoryFlag = true;
                        magicFlag = true;
                        brightnessFlag=true;
                        effectFlag = true;
                        magicIcon.setColorFilter(null);
                        stickerIcon.setColorFilter(null);
                        textImageView.setColorFilter(null);
                        effectIcon.setColorFilter(null);
                        brightnessIcon.setColorFilter(null);
                        doneMagic.setVisibility(View.GONE);
                        clearMagic.setVisibility(View.GONE);
                        magicList.setVisibility(View.GONE);
                        brightnessListLayout.setVisibility(View.GONE);

                        // set visibility of effectListLayout gone
                        effectListLayout.setVisibility(View.GONE);
                        stickerLinear.setVisibility(View.GONE);
                        stickerGrid.setVisibility(View.GONE);
                        categoryListLayout.setVisibility(View.GONE);
                        break;
                    // Toggles the brightness strip; the slider keeps its position between
                    // openings, and the filter stays on the image while the strip is closed.
                    case R.id.llbright:

                        hideStickerControls();
                        hideTextControls();
                        touchOverlay.setIs_touch("false");
                        effectListLayout.setVisibility(View.GONE);
                        if (brightnessFlag) {
                            brightnessListLayout.setVisibility(View.VISIBLE);
                            brightnessFlag = false;
                        } else {
                            brightnessIcon.setColorFilter(null);
                            brightnessListLayout.setVisibility(View.GONE);
                            brightnessFlag = true;
                        }
                        effectFlag = true;
                        categoryFlag = true;
                        magicFlag = true;
                        stickerFlag = true;
                        blurIcon.setColorFilter(null);
                        blurLayout.setVisibility(View.GONE);
                        blurSeekBar.setVisibility(View.GONE);
                        blurFlag = true;
                        effectIcon.setColorFilter(null);
                        stickerIcon.setColorFilter(null);
                        textImageView.setColorFilter(null);
                        magicIcon.setColorFilter(null);
                        doneMagic.setVisibility(View.GONE);
                        clearMagic.setVisibility(View.GONE);
                        effectListLayout.setVisibility(View.GONE);
                        magicList.setVisibility(View.GONE);
                        stickerLinear.setVisibility(View.GONE);
                        stickerGrid.setVisibility(View.GONE);
                        categoryListLayout.setVisibility(View.GONE);
                        break;
                    // Toggles the effect list and closes every other panel.
                    case R.id.llEffect:
                        hideStickerControls();
                        hideTextControls();
                        touchOverlay.setIs_touch("false");
                        if (effectFlag) {
                            effectListLayout.setVisibility(View.VISIBLE);
                            effectFlag = false;
                        } else {
                            effectIcon.setColorFilter(null);
                            effectListLayout.setVisibility(View.GONE);
                            effectFlag = true;
                        }
                        stickerFlag = true;
                        categoryFlag = true;
                        magicFlag = true;
                        brightnessFlag=true;
                        blurIcon.setColorFilter(null);
                        blurSeekBar.setVisibility(View.GONE);
                        blurLayout.setVisibility(View.GONE);
                        blurFlag = true;
                        magicIcon.setColorFilter(null);
                        stickerIcon.setColorFilter(null);
                        textImageView.setColorFilter(null);
                        brightnessIcon.setColorFilter(null);
                        doneMagic.setVisibility(View.GONE);
                        clearMagic.setVisibility(View.GONE);
                        magicList.setVisibility(View.GONE);
                        brightnessListLayout.setVisibility(View.GONE);
                        stickerLinear.setVisibility(View.GONE);
                        stickerGrid.setVisibility(View.GONE);
                        categoryListLayout.setVisibility(View.GONE);
                        break;
                    case R.id.llMagic:
                        hideStickerControls();
                        hideTextControls();
                        // The only branch that passes "true" to setIs_touch; every other toolbar
                        // branch passes "false".
                        touchOverlay.setIs_touch("true");
                        if (magicFlag) {
                            magicList.setVisibility(View.VISIBLE);
                            doneMagic.setVisibility(View.GONE);
                            clearMagic.setVisibility(View.VISIBLE);
                            magicFlag = false;
                        } else {
                            magicIcon.setColorFilter(null);
                            doneMagic.setVisibility(View.GONE);
                            magicList.setVisibility(View.GONE);
                            clearMagic.setVisibility(View.GONE);
                            magicFlag = true;
                        }

                        effectFlag = true;
                        categoryFlag = true;
                        stickerFlag = true;
                        brightnessFlag=true;
                        blurIcon.setColorFilter(null);
                        blurSeekBar.setVisibility(View.GONE);
                        blurLayout.setVisibility(View.GONE);
                        blurFlag = true;
                        effectIcon.setColorFilter(null);
                        stickerIcon.setColorFilter(null);
                        textImageView.setColorFilter(null);
                        brightnessIcon.setColorFilter(null);
                        effectListLayout.setVisibility(View.GONE);
                        brightnessListLayout.setVisibility(View.GONE);
                        stickerLinear.setVisibility(View.GONE);
                        stickerGrid.setVisibility(View.GONE);
                        categoryListLayout.setVisibility(View.GONE);
                        // Set visible on both opening and closing, so closing the magic panel
                        // hides the list and buttons while the strip container stays shown.
                        magicListLayout.setVisibility(View.VISIBLE);
                        break;
                    // Toggles the category strip and closes every other panel.
                    case R.id.ll:
                        touchOverlay.setIs_touch("false");
                        hideStickerControls();
                        hideTextControls();
                        if (categoryFlag) {
                            categoryListLayout.setVisibility(View.VISIBLE);
                            categoryFlag = false;
                        } else {
                            categoryListLayout.setVisibility(View.GONE);
                            categoryFlag = true;
                        }
                        effectFlag = true;
                        magicFlag = true;
                        stickerFlag = true;
                        brightnessFlag = true;
                        blurIcon.setColorFilter(null);
                        blurLayout.setVisibility(View.GONE);
                        blurSeekBar.setVisibility(View.GONE);
                        blurFlag = true;
                        effectIcon.setColorFilter(null);
                        stickerIcon.setColorFilter(null);
                        textImageView.setColorFilter(null);
                        magicIcon.setColorFilter(null);
                        brightnessListLayout.setVisibility(View.GONE);
                        doneMagic.setVisibility(View.GONE);
                        clearMagic.setVisibility(View.GONE);
                        effectListLayout.setVisibility(View.GONE);
                        magicList.setVisibility(View.GONE);
                        stickerLinear.setVisibility(View.GONE);
                        stickerGrid.setVisibility(View.GONE);

                        break;
                    case R.id.clear_magic:
                        // Wipes the snapshot in magicImage and removes the current overlay, so
                        // previous strokes disappear.
                        magicListLayout.setVisibility(View.VISIBLE);
                        footerLayout.setVisibility(View.VISIBLE);
                        TouchOverlayView.touchY = 0;
                        magicImage.setImageBitmap(null);
                        layoutFrame.invalidate();
                        layoutFrame.removeView(touchOverlay);
                        // Only a hint to the runtime to collect the dropped bitmaps and overlay;
                        // collection is not guaranteed.
                        System.gc();
                        // The fresh overlay is not attached here; it stays off screen until the
                        // next magic tap adds an overlay to layoutFrame.
                        touchOverlay = new TouchOverlayView(this);
                        layoutFrame.removeView(touchOverlay);
                        break;

                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this runs before initialize
        // calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initialize();
    }

    private void initialize() {

        // The order below matters: views are looked up after the layout is set, and the effect and
        // magic lists are wired only after bindViews has found their views.
        setContentView(R.layout.activity_crop_result);

        bindViews();
        // Loads the banner into the container bindViews found, with the key that AppPrefs returns.
        AdHelper.loadBannerAd(adBannerLayout,this, AppPrefs.getKeyOne());
        adView = (AdView) findViewById(R.id.adView);


        setupPlaceholder();

        bindEffectButtons();
        setupEffectList();

        getResources().getDrawable(R.drawable.effect_back);
        headerLayout = (LinearLayout) findViewById(R.id.header);

        // Assigned after bindViews; the brightness listener reads this field only when the slider
        // moves, by which time it is set.
        resultImageView = (ImageView) findViewById(R.id.resultImageView);
        resultImageView.setOnClickListener(this);
        setupMagicList();

        // This image is replaced right below by either the SharedState bitmap or the cropped
        // bitmap, so it never stays on screen.
        resultImageView.setImageBitmap(Splash.resultBitmap);
        originalBitmap = Splash.croppedBitmap;
        sourceBitmap = Splash.croppedBitmap;
        // A bitmap in SharedState takes priority over the cropped image, and either way a 100 by
        // 100 copy is stored in SharedState.editedBitmap.
        if (SharedState.originalBitmap != null) {
            resultImageView.setImageBitmap(SharedState.originalBitmap);
            SharedState.editedBitmap = Bitmap.createScaledBitmap(SharedState.originalBitmap, 100, 100, false);
        } else {
            resultImageView.setImageBitmap(Splash.croppedBitmap);
            // Without a SharedState bitmap, the thumbnail comes from a bundled drawable scaled
            // with filtering instead.
            SharedState.editedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bln), 100, 100, true);
        }

        try {
            Settings.System.getInt(
                    getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }


    }

    public void onImageViewClicked(View view) {
        // Frees the cached bitmap before closing, matching the hardware back path.
        recycleCache();

        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Looks up the container again and reloads the banner on each return to the foreground.
        adBannerLayout=(LinearLayout)findViewById(R.id.llAdBannreLayout);
        AdHelper.loadBannerAd(adBannerLayout,this, AppPrefs.getKeyOne());
    }
}
