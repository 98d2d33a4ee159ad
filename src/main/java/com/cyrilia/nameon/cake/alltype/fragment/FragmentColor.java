/*
 * Shows a color swatch and a picker dialog so the user can choose a solid color, then sends that
 * color out in one of two ways. The arguments seed the start color bColor from "hexColor" or "hex"
 * and set isBackground and prevRatio. Picking OK in the dialog goes through updateColor, which
 * stores bColor and hex, repaints the swatch and delivers at once. In background mode it delivers
 * as an activity result and closes the host activity; otherwise it calls ongetPosition on the
 * host, which is cast to OnGetImageOnTouch. Tapping the swatch later sends the last picked color
 * again.
 */
package com.cyrilia.nameon.cake.alltype.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class FragmentColor extends Fragment {
	private Context mContext;
    private  ImageView img_color;
    private float screenWidth;
    private OnGetImageOnTouch getImage;

    /**
     * Start color for the picker dialog until the arguments, setHexColor or a pick replace it.
     */
    private int bColor = Color.parseColor("#4149b6");
    /**
     * Set only by updateColor, so swatch taps do nothing until the user has confirmed a color in
     * the picker.
     */
    private String hex="";

    /**
     * Chooses the delivery path: true returns an activity result and finishes, false calls the
     * host's ongetPosition.
     */
    private boolean isBackground = false;
    /**
     * Replaced by the "ratio" argument whenever arguments exist; if that key is absent, getString
     * gives null.
     */
    private String prevRatio="1:1";
    /**
     * Nothing in this class assigns it, so every result bundle carries an empty "imagePath".
     */
    private String imagePath = "";


    /**
     * onCreateView overwrites this with the host activity, so a context set earlier is replaced
     * once the view is built.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Takes hex digits without '#': "ff0000" is parsed as "#ff0000". It only changes the picker's
     * start color and does not repaint the swatch. An empty string keeps the current color, and
     * text that Color.parseColor cannot read throws IllegalArgumentException.
     */
    public void setHexColor(String hexColor){
        if (!hexColor.equals("")){
                    bColor = Color.parseColor("#"+hexColor);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i("testing","in onCreateView");

        // The host activity must implement OnGetImageOnTouch, or this cast throws
        // ClassCastException.
        getImage = (OnGetImageOnTouch) getActivity();
        this.mContext = getActivity();

        final View v = inflater.inflate(R.layout.fragment_color, container, false);


        img_color = v.findViewById(R.id.img_color);

        if (getArguments() != null) {
            isBackground = getArguments().getBoolean("isBackground", false);
            prevRatio = getArguments().getString("ratio");
        }

        // "hexColor" wins over "hex". With "hexColor", all wiring is done here and the method
        // returns early. With "hex", only the color and swatch are set, and control falls through
        // to the shared setup below. If there are no arguments or a color string cannot be parsed,
        // the exception is printed and the shared setup still runs.
        try {
            String hexColor = getArguments().getString("hexColor");
            String hexString = getArguments().getString("hex");
            if (hexColor != null && !hexColor.equals("")){
                // For example, "4149b6" becomes "#4149b6", and the swatch shows it right away, but
                // hex stays empty until a pick.
                bColor = Color.parseColor("#"+hexColor);
                img_color.setBackgroundColor(bColor);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels;
                ImageButton img_colorPicker = v.findViewById(R.id.img_colorPicker);
                img_colorPicker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog opens on the current bColor, so it starts from the seeded
                        // color or the last pick.
                        final AmbilWarnaDialog dialog = new AmbilWarnaDialog(getActivity(), bColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                            @Override
                            public void onOk(AmbilWarnaDialog dialog, int color) {
                                updateColor(color);
                            }
                            @Override
                            public void onCancel(AmbilWarnaDialog dialog) {

                            }
                        });
                        dialog.show();
                    }
                });


                img_color.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty hex means nothing has been picked yet, so the tap is ignored.
                        if(!hex.equals("")){
                            if(isBackground){
                                String profile="Color";
                                Bundle bundle = new Bundle();
                                    bundle.putString("ratio", prevRatio);
                                    bundle.putString("resourceName", "0");
                                    bundle.putString("profile", profile);
                                    bundle.putString("color", hex);
                                    bundle.putString("typeGradient", "");
                                    // These gradient-related keys are sent empty or null because
                                    // the result is a single solid color.
                                    bundle.putIntArray("colorArr", null);
                                    bundle.putSerializable("orintation",null);
                                    bundle.putInt("prog_radious", 0);
                                    bundle.putString("imagePath", imagePath);
                                Intent intent=new Intent();
                                intent.putExtras(bundle);
                                getActivity().setResult(Activity.RESULT_OK,intent);
                                // Finishing hands the RESULT_OK intent back to whichever activity
                                // started the host for a result.
                                getActivity().finish();
                            }else {
                                getImage.ongetPosition("0", "Color", hex, null,null, "",0,"");
                            }
                        }
                    }
                });

                TextView txt_h = v.findViewById(R.id.textH);
                txt_h.setTypeface(Constants.getHeaderTypeface(getActivity()));
                TextView txtGal = v.findViewById(R.id.txtGal);
                txtGal.setTypeface(Constants.getTextTypeface(getActivity()));
                TextView img_ = v.findViewById(R.id.img_);
                img_.setTypeface(Constants.getTextTypeface(getActivity()));

                // Returning here keeps the duplicate listener setup below from running a second
                // time on the same views.
                return v;
            }else if (hexString != null && !hexString.equals("")){
                bColor = Color.parseColor("#"+hexString);
                img_color.setBackgroundColor(bColor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Shared setup, reached when "hexColor" is absent or empty, or after an exception in the
        // block above.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        ImageButton img_colorPicker = v.findViewById(R.id.img_colorPicker);
        img_colorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    final AmbilWarnaDialog dialog = new AmbilWarnaDialog(getActivity(), bColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {
                            updateColor(color);
                        }
                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {

                        }
                    });
                    dialog.show();
                }
        });


        // Same tap behavior as the early-return branch: it resends only after a confirmed pick.
        img_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!hex.equals("")){
                    if(isBackground){
                        String profile="Color";
                        Bundle bundle = new Bundle();
                            bundle.putString("ratio", prevRatio);
                            bundle.putString("resourceName", "0");
                            bundle.putString("profile", profile);
                            bundle.putString("color", hex);
                            bundle.putString("typeGradient", "");
                            bundle.putIntArray("colorArr", null);
                            bundle.putSerializable("orintation",null);
                            bundle.putInt("prog_radious", 0);
                            bundle.putString("imagePath", imagePath);
                        Intent intent=new Intent();
                        intent.putExtras(bundle);
                        getActivity().setResult(Activity.RESULT_OK,intent);
                        getActivity().finish();
                    }else {
                        getImage.ongetPosition("0", "Color", hex, null,null, "",0,"");
                    }
                }
            }
        });

        TextView txt_h = v.findViewById(R.id.textH);
        txt_h.setTypeface(Constants.getHeaderTypeface(getActivity()));
        TextView txtGal = v.findViewById(R.id.txtGal);
        txtGal.setTypeface(Constants.getTextTypeface(getActivity()));
        TextView img_ = v.findViewById(R.id.img_);
        img_.setTypeface(Constants.getTextTypeface(getActivity()));
        return v;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        Log.i("testing","in setMenuVisibility");
        super.setMenuVisibility(menuVisible);

    }

    /**
     * Called from the picker's OK. It delivers immediately, so a pick sends the color without
     * waiting for a swatch tap.
     */
    public void updateColor(int color) {
        bColor = color;
        // Integer.toHexString on a packed ARGB int gives the alpha digits too: opaque red
        // 0xFFFF0000 gives "ffff0000", which parseColor reads back as #AARRGGBB.
        hex = Integer.toHexString(color);
        img_color.setBackgroundColor(Color.parseColor("#"+hex));

        // The result bundle's keys match those used by the swatch tap, so either route yields the
        // same result.
        if(isBackground){
            String profile="Color";
                Bundle bundle = new Bundle();
                    bundle.putString("ratio", prevRatio);
                    bundle.putString("resourceName", "0");
                    bundle.putString("profile", profile);
                    bundle.putString("color", hex);
                    bundle.putString("typeGradient", "");
                    bundle.putIntArray("colorArr", null);
                    bundle.putSerializable("orintation",null);
                    bundle.putInt("prog_radious", 0);
                    bundle.putString("imagePath", imagePath);
                Intent intent=new Intent();
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
        }else {
            getImage.ongetPosition("0", "Color", hex, null,null, "",0,"");
        }

    }


}
