/*
 * Displays one birthday message and lets the user send it to WhatsApp, share it through any app
 * that handles plain text, or copy it to the clipboard. onCreate loads a native ad and sets a
 * translucent status bar before showing the text. It then wires the buttons. Each action reads
 * messageData when the button is clicked, not a copy made in onCreate.
 */
package com.cyrilia.nameon.cake.birthdatemessage;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrilia.nameon.cake.AdRequestHandler;
import com.cyrilia.nameon.cake.StatusBarUtil;
import com.cyrilia.nameon.cake.ad_Handler;
import com.cyrilia.nameon.cake.alltype.R;

/**
 * Shows one message with WhatsApp, share and copy actions. The text comes from the static
 * messageData, which the list screen sets before launching this screen, or from the "message"
 * extra it also sends, which outlives the process.
 */
public class BirthdayQuetespagerActivity extends AppCompatActivity {


    /**
     * Static, so whichever screen set it last decides what any open instance sends, shares or
     * copies.
     */
    public static String messageData;
    ActionBar actionBar;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_quetespager);

        final LinearLayout fl_adplaceholder=findViewById(R.id.fl_adplaceholder);
        ad_Handler.NativeAdmob(this, getString(R.string.nativeAds));

        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.top));
        Intent intent=getIntent();


        // A null extra leaves messageData as it is; if both are null, the concatenation below
        // shows the text "null".
        String message=intent.getStringExtra("message");
        if (message != null)
            messageData = message;
        ((TextView) findViewById(R.id.message)).setText( "" + messageData + "");
        back = findViewById(R.id.btn_bckprass);
        back.setOnClickListener(new View.OnClickListener() {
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
        findViewById(R.id.whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                // setPackage limits the send to com.whatsapp; when that app is missing,
                // startActivity throws ActivityNotFoundException, which is caught and ignored, so
                // the tap does nothing.
                sendIntent.setPackage("com.whatsapp");

                sendIntent.putExtra(Intent.EXTRA_TEXT, messageData);
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {

                }
            }
        });
        findViewById(R.id.Share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no package and no chooser, the system resolves any ACTION_SEND handler for
                // text/plain; a missing handler is swallowed the same way as above.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                sharingIntent.putExtra(Intent.EXTRA_TEXT, messageData);
                try {
                    startActivity(sharingIntent);
                } catch (ActivityNotFoundException ex) {

                }

            }
        });

        findViewById(R.id.Copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = messageData;
                // Below API 11 (HONEYCOMB) only android.text.ClipboardManager exists; from API 11
                // on, a ClipData labelled "Copied Text" is set as the primary clip.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(text);

                }
                else
                {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = ClipData.newPlainText("Copied Text", text);
                    clipboard.setPrimaryClip(clip);
                }
                // The confirmation toast appears after either clipboard branch.
                Toast.makeText(getApplicationContext(),"Copied",Toast.LENGTH_LONG).show();
            }
        });



    }
    @Override
    public void onBackPressed() {
        // finish() returns to the activity below it, which is the message list when launched from
        // there.
        finish();
    }




}
