package com.cyrilia.nameon.cake.nameoncake;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;
import com.cyrilia.nameon.cake.alltype.activity.GetColorListener;
import com.cyrilia.nameon.cake.alltype.activity.GetSnapListener;
import com.cyrilia.nameon.cake.alltype.activity.ResizableStickerView;
import com.cyrilia.nameon.cake.alltype.adapter.ApplyFontAdapter;
import com.cyrilia.nameon.cake.alltype.adapter.OverlayPhotoAdapter;
import com.cyrilia.nameon.cake.alltype.adapter.TextBgAdapter;
import com.cyrilia.nameon.cake.alltype.colorpicker.LineColorPicker;
import com.cyrilia.nameon.cake.alltype.fragment.ListFragment;
import com.cyrilia.nameon.cake.alltype.main.PSRecyclerItemClickListener;
import java.util.ArrayList;

/**
 * Editing screen for text, stickers, background and overlay. It registers itself as the click and
 * seek bar listener for most controls wired in intilization, so those events all arrive at its own
 * onClick and onProgressChanged.
 */
public class BirthdateCackeActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener, GetSnapListener, GetColorListener {


    public FrameLayout lay_container;
    RelativeLayout shape_rel, lay_filter, lay_handletails, lay_TextMain, lay_StkrMain, lay_SeekbarMain, lay_colorOpacity, lay_controlStkr;
    int alpha;
    ImageView trans_img;
    public Typeface ttf;
    public SeekBar seek, seek_blur, seek_tailys, alphaSeekbar, seekBar3, hueSeekbar, seekBar_shadow;
    public Animation animSlideDown;
    private Animation animSlideUp;
    public RelativeLayout txt_stkr_rel, main_rel;
    private RelativeLayout add_text, add_sticker;
    private RelativeLayout user_image, select_backgnd;
    private RelativeLayout select_effect, center_rel;
    private RelativeLayout lay_touchremove;
    public ListFragment listFragment;
    private TextView txt_select_edit, txt_image, txt_add_text, txt_add_sticker, txt_select_dframe,
            tvBtnCamera, tvBtnGallery;
    /**
     * One slot per tab panel; intilization fills indexes 0 to 5, so the size must match the number
     * of panels assigned there.
     */
    private View[] layArr = new View[6];
    private ImageView iv_add_text, iv_add_sticker, iv_select_dframe, iv_select_edit, iv_select_image;
    private LinearLayout lay_bg_image, seekbar_container;
    private LinearLayout seekbar_handle;
    LinearLayout lay_colorOacity, controlsShow, controlsShowStkr;
    LinearLayout lay_edit;
    private LinearLayout lay_user_image;
    private LinearLayout lay_effects;
    LinearLayout lay_dupliText, lay_dupliStkr;
    private LinearLayout lay_textEdit;
    LinearLayout fontsShow, colorShow, bgShow, sadowShow, bgStyle;
    public ImageView btn_layControls;
    ImageButton btn_up_down, btn_up_down1, btn_Up;
    ImageView background_img, background_blur;
    SeekBar verticalSeekBar;
    ApplyFontAdapter adapter;
    TextBgAdapter adaptor_txtBg;
    String[] imageId;
    String overlay_Name;
    OverlayPhotoAdapter adaptor_overlay;
    private LineColorPicker horizontalPicker, shadowPickerColor, pickerBg, horizontalPickerColor;
    ImageView img_oK;
    /**
     * Set to true whenever a font, text background or overlay is picked from the lists built in
     * intilization.
     */
    boolean isDesignChanged;
    float screenWidth;
    private int min;
    /**
     * Starts equal to seek_tailys' initial progress; see intilization.
     */
    public int seekValue;
    private ArrayList<ImageView> imageViews = new ArrayList<>();
    private ArrayList<TextView> textviews = new ArrayList<>();
    private SeekBar seekBarCharSpacing;
    private SeekBar seekBarLineSpacing;

    /**
     * setImageAlpha on ImageView needs API 16, hence the Jelly Bean requirement.
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void intilization() {

        txt_add_text = (TextView) findViewById(R.id.txt_add_text);
        txt_add_sticker = (TextView) findViewById(R.id.txt_add_sticker);
        txt_select_dframe = (TextView) findViewById(R.id.txt_select_dframe);
        txt_image = (TextView) findViewById(R.id.txt_image);
        txt_select_edit = (TextView) findViewById(R.id.txt_select_edit);
        // Labels and icons (line 108) are added in the same tab order, so index i names the same
        // tab in both textviews and imageViews; keep the two lists in step.
        textviews.add(txt_add_text);
        textviews.add(txt_add_sticker);
        textviews.add(txt_select_dframe);
        textviews.add(txt_image);
        textviews.add(txt_select_edit);

        iv_add_text = (ImageView) findViewById(R.id.iv_add_text);
        iv_add_sticker = (ImageView) findViewById(R.id.iv_add_sticker);
        iv_select_dframe = (ImageView) findViewById(R.id.iv_select_dframe);
        iv_select_image = (ImageView) findViewById(R.id.iv_select_image);
        iv_select_edit = (ImageView) findViewById(R.id.iv_select_edit);
        imageViews.add(iv_add_text);
        imageViews.add(iv_add_sticker);
        imageViews.add(iv_select_dframe);
        imageViews.add(iv_select_image);
        imageViews.add(iv_select_edit);
        tvBtnCamera = (TextView) findViewById(R.id.tvBtnCamera);
        tvBtnGallery = (TextView) findViewById(R.id.tvBtnGallery);

        tvBtnCamera.setOnClickListener(this);
        tvBtnGallery.setOnClickListener(this);

        findViewById(R.id.tvBtnTextureBG).setOnClickListener(this);
        findViewById(R.id.tvBtnColorBG).setOnClickListener(this);
        findViewById(R.id.tvBtnGradientBG).setOnClickListener(this);
        findViewById(R.id.select_Quotes).setOnClickListener(this);
        findViewById(R.id.tvBtnTemplateBG).setOnClickListener(this);
        findViewById(R.id.tvBtnCameraBG).setOnClickListener(this);
        findViewById(R.id.tvBtnGalleryBG).setOnClickListener(this);
        findViewById(R.id.btn_bckprass).setOnClickListener(this);

        ttf = Constants.getTextTypeface(this);

        lay_container = (FrameLayout) findViewById(R.id.lay_container);
        center_rel = (RelativeLayout) findViewById(R.id.center_rel);
        lay_touchremove = (RelativeLayout) findViewById(R.id.lay_touchremove);

        lay_TextMain = (RelativeLayout) findViewById(R.id.lay_TextMain);
        lay_StkrMain = (RelativeLayout) findViewById(R.id.lay_StkrMain);
        lay_SeekbarMain = (RelativeLayout) findViewById(R.id.lay_SeekbarMain);

        btn_up_down = (ImageButton) findViewById(R.id.btn_up_down);
        btn_up_down1 = (ImageButton) findViewById(R.id.btn_up_down1);
        btn_Up = (ImageButton) findViewById(R.id.btn_Up);

        main_rel = (RelativeLayout) findViewById(R.id.main_rel);
        background_img = (ImageView) findViewById(R.id.background_img);
        background_blur = (ImageView) findViewById(R.id.background_blur);
        txt_stkr_rel = (RelativeLayout) findViewById(R.id.txt_stkr_rel);
        user_image = (RelativeLayout) findViewById(R.id.user_image);
        select_backgnd = (RelativeLayout) findViewById(R.id.select_backgnd);
        select_effect = (RelativeLayout) findViewById(R.id.select_effect);
        add_sticker = (RelativeLayout) findViewById(R.id.add_sticker);
        add_text = (RelativeLayout) findViewById(R.id.add_text);
        lay_effects = (LinearLayout) findViewById(R.id.lay_effects);

        lay_user_image = (LinearLayout) findViewById(R.id.lay_user_image);
        lay_bg_image = (LinearLayout) findViewById(R.id.lay_bg_image);
        lay_handletails = (RelativeLayout) findViewById(R.id.lay_handletails);
        seekbar_container = (LinearLayout) findViewById(R.id.seekbar_container);
        seekbar_handle = (LinearLayout) findViewById(R.id.seekbar_handle);
        shape_rel = (RelativeLayout) findViewById(R.id.shape_rel);
        seek_tailys = (SeekBar) findViewById(R.id.seek_tailys);
        alphaSeekbar = (SeekBar) findViewById(R.id.alpha_seekBar);
        seekBar3 = (SeekBar) findViewById(R.id.seekBar3);
        seekBar_shadow = (SeekBar) findViewById(R.id.seekBar_shadow);
        hueSeekbar = (SeekBar) findViewById(R.id.hue_seekBar);
        trans_img = (ImageView) findViewById(R.id.trans_img);


        seek = (SeekBar) findViewById(R.id.seek);
        lay_filter = (RelativeLayout) findViewById(R.id.lay_filter);

        lay_dupliText = (LinearLayout) findViewById(R.id.lay_dupliText);
        lay_dupliStkr = (LinearLayout) findViewById(R.id.lay_dupliStkr);
        lay_edit = (LinearLayout) findViewById(R.id.lay_edit);

        lay_dupliText.setOnClickListener(this);
        lay_dupliStkr.setOnClickListener(this);
        lay_edit.setOnClickListener(this);

        findViewById(R.id.lay_txtleft).setOnClickListener(this);
        findViewById(R.id.lay_txtcenter).setOnClickListener(this);
        findViewById(R.id.lay_txtright).setOnClickListener(this);
        findViewById(R.id.lay_txtbold).setOnClickListener(this);
        findViewById(R.id.lay_txtitalic).setOnClickListener(this);
        findViewById(R.id.lay_txtunderline).setOnClickListener(this);
        findViewById(R.id.lay_txtcapital).setOnClickListener(this);

        seek_blur = (SeekBar) findViewById(R.id.seek_blur);
        // All initial progress values below are set before any seek bar gets its listener, so none
        // of them triggers onProgressChanged.
        hueSeekbar.setProgress(1);
        // The max is raised before the progress is set, since a seek bar clamps progress to its
        // current max.
        seek.setMax(255);
        seek.setProgress(80);
        seek_blur.setMax(255);
        seekBar_shadow.setProgress(10);
        seekBar3.setProgress(255);
        // Starts at whatever min holds when this runs, or 0 if it was never assigned.
        seek_blur.setProgress(min);
        trans_img.setImageAlpha(alpha);
        seek.setOnSeekBarChangeListener(this);
        seek_blur.setOnSeekBarChangeListener(this);
        // The tail range is 70% of the screen width, and it starts at the midpoint. For a 1080 px
        // width, max is 756 and progress is 378. If screenWidth is still 0, both are 0.
        int t_temp = (int) (0.7 * (double) screenWidth);
        int v_temp = (int) (0.5 * (double) t_temp);
        seek_tailys.setMax(t_temp);
        seek_tailys.setProgress(v_temp);
        // Copied by hand because the listener on seek_tailys is attached only afterwards, so no
        // change callback delivers this first value.
        seekValue = v_temp;
        alphaSeekbar.setOnSeekBarChangeListener(this);
        seekBar3.setOnSeekBarChangeListener(this);
        seekBar_shadow.setOnSeekBarChangeListener(this);
        hueSeekbar.setOnSeekBarChangeListener(this);
        seek_tailys.setOnSeekBarChangeListener(this);
        img_oK = (ImageView) findViewById(R.id.btn_done);
        btn_layControls = (ImageView) findViewById(R.id.btn_layControls);
        img_oK.setOnClickListener(this);
        btn_layControls.setOnClickListener(this);


        user_image.setOnClickListener(this);
        select_backgnd.setOnClickListener(this);
        select_effect.setOnClickListener(this);
        add_sticker.setOnClickListener(this);
        add_text.setOnClickListener(this);
        lay_touchremove.setOnClickListener(this);
        center_rel.setOnClickListener(this);

        lay_textEdit = (LinearLayout) findViewById(R.id.lay_textEdit);
        animSlideUp = Constants.getAnimUp(this);
        animSlideDown = Constants.getAnimDown(this);
        verticalSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        verticalSeekBar.setOnSeekBarChangeListener(this);
        horizontalPicker = (LineColorPicker) findViewById(R.id.picker);
        horizontalPickerColor = (LineColorPicker) findViewById(R.id.picker1);
        shadowPickerColor = (LineColorPicker) findViewById(R.id.pickerShadow);
        pickerBg = (LineColorPicker) findViewById(R.id.pickerBg);

        seekBarCharSpacing = (SeekBar) findViewById(R.id.seekBarCharSpacing);
        seekBarLineSpacing = (SeekBar) findViewById(R.id.seekBarLineSpacing);
        seekBarCharSpacing.setOnSeekBarChangeListener(this);
        seekBarLineSpacing.setOnSeekBarChangeListener(this);


        initOverlayRecycler();


        // Empty listeners keep taps on these panels from reaching the views beneath them.
        lay_effects.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


            }
        });
        lay_user_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
        lay_bg_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
        lay_textEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        seekbar_container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
        seekbar_handle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        fontsShow = (LinearLayout) findViewById(R.id.fontsShow);
        colorShow = (LinearLayout) findViewById(R.id.colorShow);
        sadowShow = (LinearLayout) findViewById(R.id.sadowShow);
        bgShow = (LinearLayout) findViewById(R.id.bgShow);
        bgStyle = (LinearLayout) findViewById(R.id.bgStyle);
        controlsShow = (LinearLayout) findViewById(R.id.controlsShow);


        layArr[0] = (RelativeLayout) findViewById(R.id.lay_controls);
        layArr[1] = (RelativeLayout) findViewById(R.id.lay_fonts);
        layArr[2] = (RelativeLayout) findViewById(R.id.lay_colors);
        layArr[3] = (RelativeLayout) findViewById(R.id.lay_shadow);
        layArr[4] = (RelativeLayout) findViewById(R.id.lay_backgnd);
        layArr[5] = (RelativeLayout) findViewById(R.id.lay_style);
        // Called only after all six layArr slots are filled.
        setSelected(R.id.lay_controls);

        // The first font is highlighted at the start. A tap applies the font name at that position
        // and moves the highlight to it.
        adapter = new ApplyFontAdapter(this, getResources().getStringArray(R.array.fonts_array));
        adapter.setSelected(0);
        GridView tempText = (GridView) findViewById(R.id.font_gridview);
        tempText.setAdapter(adapter);
        tempText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                setTextFonts((String) adapter.getItem(position));
                adapter.setSelected(position);
                isDesignChanged = true;
            }
        });


        // Taps index imageId by adapter position, so imageId must be assigned before this and the
        // adapter must list exactly its entries in the same order.
        adaptor_txtBg = new TextBgAdapter(this, imageId);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.txtBg_recylr);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adaptor_txtBg);
        recyclerView.addOnItemTouchListener(new PSRecyclerItemClickListener(this,
                new PSRecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        setTextBgTexture(imageId[position]);
                        isDesignChanged = true;
                    }
                }));


        lay_colorOpacity = (RelativeLayout) findViewById(R.id.lay_colorOpacity);
        lay_controlStkr = (RelativeLayout) findViewById(R.id.lay_controlStkr);
        lay_colorOacity = (LinearLayout) findViewById(R.id.lay_colorOacity);
        controlsShowStkr = (LinearLayout) findViewById(R.id.controlsShowStkr);
        lay_colorOpacity.setOnClickListener(this);
        lay_controlStkr.setOnClickListener(this);

        // The list fragment gets its layouts before it is shown, so they are already in place when
        // it attaches.
        listFragment = new ListFragment();
        listFragment.setLayouts(txt_stkr_rel, lay_container, btn_layControls);
        showFragment(listFragment);

    }


    @SuppressLint("WrongConstant")
    private void initOverlayRecycler() {
        // Taps index Constants.overlayArr by adapter position, so the adapter must list that same
        // array in the same order.
        adaptor_overlay = new OverlayPhotoAdapter(this, Constants.overlayArr);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.overlay_recylr);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adaptor_overlay);
        recyclerView.addOnItemTouchListener(new PSRecyclerItemClickListener(this,
                new PSRecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        overlay_Name = Constants.overlayArr[position];
                        // The overlay name is resolved to a drawable id at run time. getIdentifier
                        // returns 0 when no drawable has that name, and that 0 is passed on
                        // unchanged.
                        setBitmapOverlay(getResources().getIdentifier(overlay_Name, "drawable", getPackageName()));
                        isDesignChanged = true;
                    }
                }));
    }


    /**
     * Replaces any fragment already in lay_container, tagged "fragment". commit() only schedules
     * the change, so the fragment is not attached yet when this returns.
     */
    private void showFragment(Fragment addFragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.lay_container, addFragment, "fragment")
                .commit();
    }
}
