/*
 * Reuses the cake editor and changes only the card button, the handling of request 4 and the blur
 * task. Pressing the card button records the design's layout size in the static ratio, then opens
 * the card list. A returned path under the card asset folder is copied into the background cache
 * before the cake editor handles the same result.
 */
package com.cyrilia.nameon.cake.birthdatewishesh;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.nameoncake.BirthdateCackeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The wish-card editor: the cake editor (a template id opens that wish template), whose Card
 * button offers the cards of BirthdateWisheshcardkeList at the design's ratio and whose blur runs
 * through BlurOperationBirthdateWisheshAsync.
 */
public class CreateBirthdateWisheshActivity extends BirthdateCackeActivity {

    /** The design's width:height when the card list opens; the chosen card is cropped to it. */
    public static String ratio;

    /**
     * The asset folder prefix of card paths; stripping it gives the cached file's name.
     */
    private static final String CARDS = "birthdatewishesh/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.txt_select_dframe)).setText(R.string.wishes_card);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.select_backgnd) {
            super.onClick(v);
            return;
        }
        // Built from the layout params' width and height, for example "1080:1350".
        ratio = main_rel.getLayoutParams().width + ":" + main_rel.getLayoutParams().height;
        startActivityForResult(new Intent(this, BirthdateWisheshcardkeList.class), 4);
    }

    /**
     * A chosen card (request 4, as the background choices) is an asset: it is put where those
     * backgrounds are cached, so the cake editor draws it as one of them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String card = data == null ? null : data.getStringExtra("resourceName");
        // Only card assets are copied; other request-4 results pass straight to the cake editor.
        if (requestCode == 4 && resultCode == RESULT_OK && card != null && card.startsWith(CARDS)) {
            File cache = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constants.backgroundPath);
            // Creates the cache folder if it is missing; a failed copy is only logged, and the
            // result is still passed on.
            cache.mkdirs();
            try (InputStream in = getAssets().open(card);
                 OutputStream out = new FileOutputStream(new File(cache, card.substring(CARDS.length())))) {
                out.write(readBytes(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Called after the copy, so the cake editor finds the file already in place.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void blur(Bitmap background, ImageView blurLayer) {
        new BlurOperationBirthdateWisheshAsync(this, background, blurLayer).execute("");
    }
}
