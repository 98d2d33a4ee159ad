/*
 * Lists the birthday categories in a single-column grid and leaves the navigation to
 * BirthdateCategoryAdapter. onCreate sets the layout and starts banner and interstitial ad
 * loading. It then makes the status bar translucent over the top view and attaches the adapter.
 * The back and rate buttons are wired last.
 */
package com.cyrilia.nameon.cake.birthdatemessage;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilia.nameon.cake.AdRequestHandler;
import com.cyrilia.nameon.cake.StatusBarUtil;
import com.cyrilia.nameon.cake.ad_Handler;
import com.cyrilia.nameon.cake.alltype.R;

import java.util.ArrayList;
import java.util.Arrays;

public class BirthdateQuotes extends AppCompatActivity {

    AdRequestHandler adhandler;
    ActionBar actionBar;

    RecyclerView list;
    ArrayList<String> quoteslist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthdate_quotes);
        ad_Handler.LoadBannerAll(BirthdateQuotes.this);
        // Creates the interstitial handler with the interStialId string and asks it for an ad at
        // once, before the list is built.
        adhandler= new AdRequestHandler(getString(R.string.interStialId),this,this);
        adhandler.requestIntrestial_handler(this);
        // Passing 0 as the alpha and the top view lets the layout draw under a fully translucent
        // status bar.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.top));
        list = findViewById(R.id.recyclerView);
        // A GridLayoutManager with a span count of 1 lays the rows out one per line, like a
        // vertical list.
        GridLayoutManager lLayout = new GridLayoutManager(getApplicationContext(), 1);
        list.setLayoutManager(lLayout);

        // Holds the same resource array that the adapter loads for itself in its constructor.
        quoteslist  = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.birhday_categories)));

        list.setAdapter(new BirthdateCategoryAdapter(this,quoteslist));


        findViewById(R.id.btn_bckprass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.adsClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRequestHandler.rateUs(getApplicationContext());
            }
        });


    }
    @Override
    public void onBackPressed() {
        // finish() closes only this screen, which returns to whichever activity launched it.
        finish();
    }

}
