/*
 * Lets the user type text, style it with a font, a flat color, a gradient or pattern fill, opacity
 * and a drop shadow, and returns the styled text as a cropped bitmap. onCreate wires the tab
 * buttons, grids and seek bars, and each choice stores one value in a field and then calls
 * applyTextStyle, which applies every stored value to previewText again. The tab branches of
 * onClick show one options panel at a time and track the highlighted tab in selectedTab. The done
 * tab renders drawingFrame through trimBitmap into the static resultBitmap, while the back button
 * and the system back key finish with result code 2 and an isSave extra of false. An optional
 * "tag" extra picks a preset from TextResources.styles before the first applyTextStyle call.
 */
package com.brirobex.photoboketcheffect.Textdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brirobex.photoboketcheffect.R;

public class TextActivity extends Activity implements
        View.OnClickListener {
    /**
     * Static, and assigned in onCreate, so it refers to the input field of the most recently
     * created instance of this activity.
     */
    public static EditText textInput;
    /**
     * Stays null until the done tab succeeds. Because it is static, it keeps the last image after
     * this activity finishes.
     */
    public static Bitmap resultBitmap;
    /**
     * Holds the last decoded pattern. It is decoded again on every applyTextStyle call while
     * fillMode is "pattern".
     */
    private Bitmap patternBitmap;
    private LinearLayout previewLayout;
    private CardView optionsCard;
    private ImageView doneButton;
    private String savedText;
    private FrameLayout drawingFrame;
    private FrameLayout snackbarFrame;
    SeekBar shadowDistanceBar;
    TextColorAdapter textColorAdapter;
    GridView colorsGrid;
    GridView patternOptionsGrid;
    GridView shadowColorsGrid;
    InputMethodManager inputMethodManager;
    SeekBar opacityBar;
    String tag;
    ShadowColorAdapter shadowColorAdapter;
    GridView gradientGrid;
    GridView styleGrid;
    public TextView previewText;
    private ImageView patternButton;
    private GridView patternGrid;
    /**
     * Used as both the horizontal and vertical shadow offset, not as the blur, which is fixed at
     * 4. It is copied directly from the shadow distance bar's progress.
     */
    float shadowRadius = 1;
    int styleIndex = 0;
    /**
     * Alpha from 0 to 1 for previewText, set to the opacity bar's progress divided by 10.
     */
    float opacity = 1;
    /**
     * Null until the color, keyboard, shadow or style tab is tapped. While it is null the keyboard
     * tab counts as the highlighted one, because onCreate selects that tab.
     */
    View selectedTab = null;
    /**
     * Takes one of "color", "gradient" or "pattern" and decides which branch of applyTextStyle
     * sets the glyph fill.
     */
    String fillMode = "color";
    int patternIndex = 0;
    int gradientIndex = 0;
    String textContent = "";
    int textColor = Color.WHITE;
    /**
     * White with alpha 0, so no shadow shows until a shadow color or a preset sets a visible one.
     */
    int shadowColor = Color.argb(0, Color.red(Color.WHITE),
            Color.green(Color.WHITE), Color.blue(Color.WHITE));

    /**
     * Rebuilds the whole look of previewText from the fields on every call, so callers only change
     * a field and call this method. Text color, alpha, font and shadow are set first. The fill
     * branch comes last, because a shader on the paint overrides the text color for the glyphs.
     */
    private void applyTextStyle() {
        this.previewText.setText(this.previewText.getText().toString());
        this.previewText.setTextColor(textColor);
        this.previewText.setAlpha(opacity);
        // Loads the font from assets again on each call. styleIndex must be a valid index into
        // fontPaths.
        this.previewText.setTypeface(Typeface.createFromAsset(getAssets(),
                TextResources.fontPaths[this.styleIndex]));
        // The same value is passed for dx and dy, so a shadow distance of 3 moves the shadow 3
        // pixels right and 3 down, with a blur of 4.
        this.previewText.setShadowLayer(4.0f, this.shadowRadius,
                this.shadowRadius, shadowColor);

        if (this.fillMode.equals("color")) {
            // The paint keeps any shader from an earlier gradient or pattern choice, so it must be
            // cleared here for the flat color to show.
            this.previewText.getPaint().setShader(null);
            this.previewText.setTextColor(textColor);
        } else {
            if (this.fillMode.equals("gradient")) {
                TextPaint textPaint = this.previewText.getPaint();
                // The gradient image is decoded on every call and tiled with REPEAT in both
                // directions, so text larger than the image shows the image repeated.
                BitmapShader bitmapShader = new BitmapShader(
                        BitmapFactory.decodeResource(getResources(),
                                TextResources.gradientResIds[gradientIndex]),
                        Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                textPaint.setShader(bitmapShader);
                return;
            }
            if (this.fillMode.equals("pattern")) {
                // gradientIndex and patternIndex come straight from the grid positions and must
                // stay within their resource arrays.
                this.patternBitmap = BitmapFactory.decodeResource(getResources(),
                        TextResources.patternResIds[patternIndex]);
                TextPaint textPaint = this.previewText.getPaint();
                BitmapShader bitmapShader = new BitmapShader(this.patternBitmap,
                        Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                textPaint.setShader(bitmapShader);
                return;
            }
        }
    }

    // Renders the text frame and crops away its transparent border.
    private Bitmap trimBitmap() {
        // The drawing cache is enabled only while it is copied into bitmap, and disabled again
        // right after.
        drawingFrame.setDrawingCacheEnabled(true);

        Bitmap bitmap = Bitmap.createBitmap(drawingFrame.getDrawingCache());
        // Bitmap.setConfig exists only from KitKat on, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        drawingFrame.setDrawingCacheEnabled(false);

        int mHeight = bitmap.getHeight();
        int mWidth = bitmap.getWidth();

        // Every margin starts at the full size as a marker for "no pixel found yet". Each
        // non-transparent pixel can only shrink a margin. trimR and trimB are measured inward from
        // the right and bottom edges.
        int trimL = mWidth;
        int trimR = trimL;
        int trimT = mHeight;
        int trimB = trimT;

        // Visits every pixel column by column, so the cost is width times height getPixel calls.
        // Any pixel whose ARGB value is not 0 counts as content.
        for (int x = 0; x < mWidth; x++) {
            for (int y = 0; y < mHeight; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    if (x < trimL) {
                        trimL = x;
                    }
                    // For example, with a width of 100, a pixel at x=89 gives a right margin of
                    // 100-89-1=10.
                    if (mWidth - x - 1 < trimR) {
                        trimR = mWidth - x - 1;
                    }
                    if (y < trimT) {
                        trimT = y;
                    }
                    if (mHeight - y - 1 < trimB) {
                        trimB = mHeight - y - 1;
                    }
                }
            }
        }
        Log.d("Trimed bitmap", "left:" + trimL + " right:" + trimR + " top:"
                + trimT + " bottom:" + trimB);
        // Text that draws no pixel (only spaces, or opacity 0) leaves nothing to crop to, so the
        // whole frame is returned.
        if (trimL == mWidth) {
            return bitmap;
        }
        // The crop size is the full size minus both margins. For example, width 100 with the
        // leftmost pixel at x=10 and the rightmost at x=89 gives trimL=10, trimR=10 and a width of
        // 80.
        bitmap = Bitmap.createBitmap(bitmap, trimL, trimT, mWidth - trimL
                - trimR, mHeight - trimT - trimB);
        return bitmap;
    }

    /**
     * Called from the done icon. It moves the typed text into previewText and empties the input
     * field for the next entry.
     */
    private void commitText() {
        // Reads the text before the clear below, because clearing empties the same Editable that
        // getText returns.
        this.savedText = textInput.getText().toString();
        this.previewText.setText(textInput.getText().toString());
        // A transparent background keeps the area around the glyphs at pixel value 0, which
        // trimBitmap needs in order to crop it away.
        this.previewText.setBackgroundColor(Color.TRANSPARENT);
        textInput.getText().clear();
    }

    /**
     * Cancels without a bitmap. It sends the same result code 2 and isSave false as the back
     * button in onClick, so the caller can tell this apart from RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isSave", false);
        setResult(2, intent);
        finish();
    }


    /**
     * Dispatches on the id of the tapped view. The tab cases switch which options panel is
     * visible, and some of them also move the tab highlight.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            // An empty field shows an error and leaves the input card open. Otherwise the keyboard
            // is hidden, the text is committed to the preview and the card closes.
            case R.id.iv_done:


                if (textInput.getText().toString().isEmpty()) {
                    textInput.setError("Please Enter Text");
                } else {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            doneButton.getWindowToken(), 0);

                    commitText();
                    this.optionsCard.setVisibility(View.GONE);
                }
                break;
            case R.id.text_back:
                // The keyboard is hidden from whichever view holds focus, if any, before the
                // activity finishes.
                View view1 = getCurrentFocus();

                if (view1 != null) {
                    inputMethodManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }

                Intent intent = new Intent();
                intent.putExtra("isSave", false);
                setResult(2, intent);
                this.optionsCard.setVisibility(View.GONE);
                finish();
                break;

            // Clears the previous tab, or the keyboard tab if none has been picked yet, before
            // marking this one, so a tab tapped twice stays selected. Then it hides the keyboard
            // and shows only the color panel.
            case R.id.text_color:
                if (selectedTab != null)
                    selectedTab.setSelected(false);
                else
                    findViewById(R.id.text_keyboard).setSelected(false);
                view.setSelected(true);

                View currentFocus1 = getCurrentFocus();

                if (currentFocus1 != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus1.getWindowToken(), 0);
                }

                findViewById(R.id.rl_text_color).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_text_shadow).setVisibility(View.GONE);
                this.styleGrid.setVisibility(View.GONE);
                this.patternOptionsGrid.setVisibility(View.GONE);
                this.patternGrid.setVisibility(View.GONE);
                this.gradientGrid.setVisibility(View.GONE);

                this.optionsCard.setVisibility(View.GONE);
                selectedTab = view;
                break;

            // Shows the gradient grid only. Unlike the color, keyboard, shadow and style tabs, it
            // leaves the tab highlight and selectedTab unchanged.
            case R.id.text_design:


            {
                this.gradientGrid.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_text_shadow).setVisibility(View.GONE);
                findViewById(R.id.rl_text_color).setVisibility(View.GONE);
                this.styleGrid.setVisibility(View.GONE);
                this.patternGrid.setVisibility(View.GONE);
                this.optionsCard.setVisibility(View.GONE);
                break;
            }

            // Checks previewText, not the input field, so text that was typed but not confirmed
            // with the done icon is not part of the result.
            case R.id.text_done:
                if (this.previewText.getText().toString().isEmpty()) {
                    Snackbar snackbar = Snackbar.make(this.snackbarFrame, "Text Is Not Found, Please Insert Text First.", Snackbar.LENGTH_SHORT);
                    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.colorAccent));
                    textView.setTextSize(16);
                    snackbar.show();
                } else {
                    // The trimmed image is handed back through the static resultBitmap, not the
                    // Intent.
                    resultBitmap = trimBitmap();
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // Opens the input card with every options panel hidden and forces the soft keyboard,
            // which makes this the typing tab.
            case R.id.text_keyboard:
                if (selectedTab != null) {
                    selectedTab.setSelected(false);

                } else
                    findViewById(R.id.text_keyboard).setSelected(false);
                view.setSelected(true);
                this.optionsCard.setVisibility(View.VISIBLE);


                findViewById(R.id.rl_text_color).setVisibility(View.GONE);
                findViewById(R.id.rl_text_shadow).setVisibility(View.GONE);
                this.styleGrid.setVisibility(View.GONE);
                this.patternGrid.setVisibility(View.GONE);
                this.gradientGrid.setVisibility(View.GONE);


                this.inputMethodManager.toggleSoftInput(
                        InputMethodManager.SHOW_FORCED, 0);
                selectedTab = view;
                break;

            // Shows the pattern grid. Like the design tab, it does not move the highlight or
            // change selectedTab.
            case R.id.text_pattern:


                this.patternGrid.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_text_shadow).setVisibility(View.GONE);
                findViewById(R.id.rl_text_color).setVisibility(View.GONE);
                this.styleGrid.setVisibility(View.GONE);
                this.gradientGrid.setVisibility(View.GONE);

                this.optionsCard.setVisibility(View.GONE);

                break;


            // Same highlight handling as the color tab, but shows the shadow panel that holds the
            // shadow distance bar and shadow colors.
            case R.id.text_shadow:
                if (selectedTab != null)
                    selectedTab.setSelected(false);
                else
                    findViewById(R.id.text_keyboard).setSelected(false);
                view.setSelected(true);

                View currentFocus2 = getCurrentFocus();

                if (currentFocus2 != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus2.getWindowToken(), 0);
                }

                findViewById(R.id.rl_text_color).setVisibility(View.GONE);
                findViewById(R.id.rl_text_shadow).setVisibility(View.VISIBLE);
                this.styleGrid.setVisibility(View.GONE);
                this.patternGrid.setVisibility(View.GONE);
                this.gradientGrid.setVisibility(View.GONE);

                this.optionsCard.setVisibility(View.GONE);

                selectedTab = view;
                break;
            // Shows the font grid. Unlike the other tabs, it leaves the visibility of the input
            // card unchanged.
            case R.id.text_style:
                if (selectedTab != null)
                    selectedTab.setSelected(false);
                else
                    findViewById(R.id.text_keyboard).setSelected(false);
                view.setSelected(true);

                View currentFocus3 = getCurrentFocus();

                if (currentFocus3 != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus3.getWindowToken(), 0);
                }

                findViewById(R.id.rl_text_color).setVisibility(View.GONE);
                findViewById(R.id.rl_text_shadow).setVisibility(View.GONE);
                this.styleGrid.setVisibility(View.VISIBLE);
                this.patternGrid.setVisibility(View.GONE);
                this.gradientGrid.setVisibility(View.GONE);
                selectedTab = view;
                break;
        }
    }

    /**
     * Finds the views, attaches adapters and listeners, applies an optional preset and draws the
     * first preview. requestWindowFeature must run before setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_text);
        this.gradientGrid = (GridView) findViewById(R.id.grid_text_gradient);

        doneButton = (ImageView) findViewById(R.id.iv_done);
        doneButton.setOnClickListener(this);
        drawingFrame = (FrameLayout) findViewById(R.id.FLText);

        this.gradientGrid.setAdapter(new GradientAdapter(this, this));
        this.gradientGrid
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> adapterView,
                                            View view, int i, long l) {
                        // Choosing a gradient switches the fill mode, so the gradient replaces any
                        // flat color or pattern until a text color is picked again.
                        TextActivity.this.gradientIndex = i;
                        TextActivity.this.fillMode = "gradient";
                        applyTextStyle();
                    }
                });
        this.patternGrid = (GridView) findViewById(R.id.text_pattern_grid);
        this.patternGrid.setAdapter(new PatternAdapter(this));
        this.patternGrid
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> adapterView,
                                            View view, int i, long l) {
                        // Picking a pattern works the same way, and the pattern image is decoded
                        // in applyTextStyle.
                        TextActivity.this.patternIndex = i;
                        TextActivity.this.fillMode = "pattern";
                        applyTextStyle();
                    }
                });

        // The loop does not stop at the first match, so the last style whose tag matches wins.
        // textColor is assigned twice and ends as style.backupColor.
        this.tag = getIntent().getStringExtra("tag");
        if (this.tag != null && !this.tag.isEmpty()) {
            for (TextStyle style: TextResources.styles) {
                if (tag.equals(style.tag)) {
                    this.textColor = style.color;
                    this.textColor = style.backupColor;
                    this.textContent = style.text;
                    this.shadowColor = style.shadowColor;
                    this.opacity = style.opacity;
                    this.shadowRadius = style.shadowRadius;
                    this.styleIndex = style.styleIndex;
                }
            }
        }
        this.textColorAdapter = new TextColorAdapter(this);
        this.shadowColorAdapter = new ShadowColorAdapter(this);

        findViewById(R.id.text_back).setOnClickListener(this);
        findViewById(R.id.text_color).setOnClickListener(this);
        findViewById(R.id.text_done).setOnClickListener(this);
        findViewById(R.id.text_shadow).setOnClickListener(this);
        findViewById(R.id.text_keyboard).setOnClickListener(this);
        // The keyboard tab starts highlighted, which matches selectedTab being null.
        findViewById(R.id.text_keyboard).setSelected(true);
        findViewById(R.id.text_design).setOnClickListener(this);
        findViewById(R.id.text_design).setSelected(true);
        findViewById(R.id.text_style).setOnClickListener(this);
        // textInput and the views below must be found before the applyTextStyle call further down,
        // which uses previewText.
        textInput = (EditText) findViewById(R.id.text_preview);
        this.styleGrid = (GridView) findViewById(R.id.text_grid);
        this.optionsCard = (CardView) findViewById(R.id.CV_TEXT);
        this.previewText = (TextView) findViewById(R.id.TV_Text);
        this.snackbarFrame = (FrameLayout) findViewById(R.id.mainFrame1);
        this.patternButton = (ImageView) findViewById(R.id.text_pattern);
        this.patternButton.setOnClickListener(this);
        this.patternOptionsGrid = (GridView) findViewById(R.id.text_pattern_grid);
        this.previewLayout = (LinearLayout) findViewById(R.id.ll_txt_preview);
        this.opacityBar = (SeekBar) findViewById(R.id.seekbar_opacity);
        this.shadowDistanceBar = (SeekBar) findViewById(R.id.seekbar_shadow_distance);
        this.colorsGrid = (GridView) findViewById(R.id.grid_colors);
        this.shadowColorsGrid = (GridView) findViewById(R.id.grid_shadow_colors);
        this.colorsGrid.setAdapter(this.textColorAdapter);
        this.shadowColorsGrid.setAdapter(this.shadowColorAdapter);
        // A preset's text goes into the input field, not the preview. It reaches previewText only
        // after the done icon is tapped.
        textInput.setText(this.textContent);
        this.styleGrid.setAdapter(new FontStyleAdapter(this));
        this.inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // The keyboard opens at start because the keyboard tab is the initial tab.
        this.inputMethodManager.toggleSoftInput(
                InputMethodManager.SHOW_FORCED, 0);


        // Draws the preset or the default style once. The seek bar listeners are attached only
        // after this, so their starting progress does not trigger a redraw.
        applyTextStyle();
        opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {


                // For example, a progress of 7 gives an opacity of 0.7.
                TextActivity.this.opacity = ((float) i) / 10F;
                applyTextStyle();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        shadowDistanceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // For example, a progress of 5 offsets the shadow 5 pixels right and down.
                TextActivity.this.shadowRadius = i;
                applyTextStyle();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Grid of font choices with one cell per entry in TextResources.fontPaths. Each cell shows
     * "Style" in its own font, and a tap stores that font's index in styleIndex.
     */
    public class FontStyleAdapter extends BaseAdapter {
        Context context;

        public FontStyleAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return TextResources.fontPaths.length;
        }

        public Object getItem(int i) {
            return TextResources.fontPaths[i];
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh cell is inflated and its font is loaded from assets on every getView call.
            View customView = layoutInflater.inflate(R.layout.adapter_text_layout,
                    null);
            TextView textView = (TextView) customView.findViewById(R.id.grid_text);
            textView.setTypeface(Typeface.createFromAsset(this.context
                    .getAssets(), TextResources.fontPaths[i]));
            textView.setText("Style");
            // The position is kept in the tag so the click listener can read back which font was
            // tapped.
            textView.setTag(Integer.valueOf(i));
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    TextActivity.this.styleIndex = Integer.parseInt(view
                            .getTag().toString());
                    applyTextStyle();
                }
            });
            return customView;
        }
    }

    /**
     * Offers the same TextResources.colors palette as the text colors. A tap changes only
     * shadowColor, so the fill mode and text color stay as they are.
     */
    public class ShadowColorAdapter extends BaseAdapter {
        Context context;

        public ShadowColorAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return TextResources.colors.length;
        }

        public Object getItem(int i) {
            return Integer.valueOf(TextResources.colors[i]);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup view1) {

            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = layoutInflater.inflate(R.layout.single_color_item,
                    null);
            ImageView imageView = (ImageView) customView.findViewById(R.id.img_color_box);
            imageView.setBackgroundColor(TextResources.colors[i]);
            imageView.setTag(Integer.valueOf(i));
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // The tag set in getView holds the position of the tapped color box.
                    int colorIndex = Integer.parseInt(view.getTag().toString());
                    TextActivity.this.shadowColor = TextResources.colors[colorIndex];
                    applyTextStyle();
                }
            });
            return customView;
        }
    }

    /**
     * Grid of flat text colors taken from TextResources.colors. Each cell is a colored box whose
     * tag holds its position.
     */
    public class TextColorAdapter extends BaseAdapter {
        Context context;

        public TextColorAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return TextResources.colors.length;
        }

        public Object getItem(int i) {
            return Integer.valueOf(TextResources.colors[i]);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup vg) {

            LayoutInflater li = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = li.inflate(R.layout.single_color_item,
                    null);
            ImageView imv = (ImageView) customView
                    .findViewById(R.id.img_color_box);
            imv.setBackgroundColor(TextResources.colors[i]);
            imv.setTag(Integer.valueOf(i));
            imv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // The position stored in the tag indexes TextResources.colors, the same array
                    // the cell's background color came from.
                    int viewIndex = Integer.parseInt(view.getTag().toString());
                    // Picking a color returns to color fill, which drops a gradient or pattern
                    // shader.
                    TextActivity.this.textColor = TextResources.colors[viewIndex];
                    TextActivity.this.fillMode = "color";
                    applyTextStyle();
                }

            });


            return customView;

        }
    }
}
