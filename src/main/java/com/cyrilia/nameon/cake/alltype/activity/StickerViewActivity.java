/*
 * Lets the user pick a sticker from the images in the app's "birthdaysticker" asset folder and
 * returns the choice to the calling activity. onCreate lists that folder and wraps each file name
 * in a StickerImage. The stickers fill a three-column StickerAdapter grid. A tap puts the
 * sticker's asset-relative path under "stickerurl" in a RESULT_OK intent and finishes. stickername
 * and arrayList are filled in the same order, so one adapter position indexes both.
 */
package com.cyrilia.nameon.cake.alltype.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrilia.nameon.cake.AdRequestHandler;
import com.cyrilia.nameon.cake.StatusBarUtil;
import com.cyrilia.nameon.cake.ad_Handler;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.StickerImage;
import com.cyrilia.nameon.cake.alltype.adapter.StickerAdapter;

import java.io.IOException;
import java.util.ArrayList;

public class StickerViewActivity extends AppCompatActivity {

    RecyclerView rvStickers;
    /**
     * Holds StickerImage items in the same order as stickername.
     */
    ArrayList arrayList = new ArrayList();
    String[] stickername;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_view);

        ad_Handler.LoadBannerAll(this);
        View need_offset = findViewById(R.id.view_need_offset);
        StatusBarUtil.setTranslucentForImageView(this, 0, need_offset);


        rvStickers = findViewById(R.id.rvStickers);
        rvStickers.setLayoutManager(new GridLayoutManager(this, 3));
        rvStickers.setHasFixedSize(true);

        LottieAnimationView adsclick = findViewById(R.id.adsClick);
        adsclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdRequestHandler.rateUs(getApplicationContext());
            }
        });

        ImageView btn_bckprass = findViewById(R.id.btn_bckprass);
        btn_bckprass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        try {

            // AssetManager.list returns bare file names inside the folder, not full paths. If it
            // throws an IOException, the trace is logged and the grid is built from whatever
            // arrayList holds.
            stickername = getImage("birthdaysticker");

            for (int i =0;i<stickername.length;i++){
                StickerImage sticker = new StickerImage();
                sticker.setImageUrl(stickername[i]);
                arrayList.add(sticker);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }


        StickerAdapter adapter = new StickerAdapter(getApplicationContext() ,arrayList , new StickerAdapter.CustomItemClickListener(){
            @Override
            public void onItemClick(View v, int position){
                Intent intent = new Intent();

                // Puts the folder back in front of the name, so a file "a.png" is returned as
                // "birthdaysticker/a.png", a path the AssetManager can open.
                intent.putExtra("stickerurl",  "birthdaysticker/" + stickername[position]);
                // The result is set before finish, so the caller receives it with RESULT_OK.
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });

        rvStickers.setAdapter(adapter);
    }

    private String[] getImage(String root) throws IOException {
        return getAssets().list(root);
    }
}
