/*
 * Shows one background chooser page, picked by the "type" extra, inside a titled frame, and passes
 * the screen's extras on to that page. The page reports the user's pick by calling ongetPosition
 * on this activity, which packs the values into the result intent and closes the screen. A missing
 * type opens the template tabs instead.
 */
package com.cyrilia.nameon.cake.alltype.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.fragment.FragmentBG;
import com.cyrilia.nameon.cake.alltype.fragment.FragmentBackgrounds;
import com.cyrilia.nameon.cake.alltype.fragment.FragmentColor;
import com.cyrilia.nameon.cake.alltype.fragment.FragmentDefault;
import com.cyrilia.nameon.cake.alltype.fragment.FragmentGradient;
import com.cyrilia.nameon.cake.alltype.fragment.OnGetImageOnTouch;

/**
 * Background choices, by the "type" extra: bgColor (a colour), bgGradient, bgTexture (tiled),
 * bgTemplate (a picture). The page gets this screen's extras as its arguments and returns the
 * choice (ratio, resourceName, profile, color, colorArr, orintation, typeGradient, prog_radious,
 * imagePath) as this screen's result.
 */
public class AllCatogeryActivity extends AppCompatActivity implements OnGetImageOnTouch {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser);
        // Going back closes the screen without calling setResult, so the caller receives
        // RESULT_CANCELED and no data.
        findViewById(R.id.chooser_back).setOnClickListener(v -> finish());
        // The type is read once here; an unknown non-null value matches no branch, so the screen
        // shows only its frame, with no page and no title.
        String type = getIntent().getStringExtra("type");
        Fragment page = null;
        int title = 0;
        if ("bgColor".equals(type)) {
            page = new FragmentColor();
            title = R.string.chooser_bg_color;
        } else if ("bgGradient".equals(type)) {
            page = new FragmentGradient();
            title = R.string.chooser_bg_gradient;
        } else if ("bgTexture".equals(type)) {
            page = new FragmentBackgrounds();
            title = R.string.chooser_bg_texture;
        } else if ("bgTemplate".equals(type)) {
            page = new FragmentBG();
            title = R.string.chooser_bg_template;
        } else if (type == null) {
            // The launcher's Templates: the template tabs and the background grid.
            page = new FragmentDefault();
            title = R.string.templates_title;
        }
        if (page != null) {
            ((TextView) findViewById(R.id.chooser_title)).setText(title);
            // The page reads the same extras (such as "ratio") as its arguments; these are null
            // when the screen was started without extras.
            page.setArguments(getIntent().getExtras());
            // replace swaps out whatever is in chooser_content, so only one page is shown at a
            // time.
            getSupportFragmentManager().beginTransaction().replace(R.id.chooser_content, page).commit();
        }
    }

    @Override
    public void ongetPosition(String resourceName, String profile, String hex, int[] colorArr,
                              GradientDrawable.Orientation orintation, String typeGradient, int prog_radious, String imagePath) {
        Intent result = new Intent();
        // The ratio is copied back from the launching intent unchanged, so the caller gets the
        // ratio it sent alongside the pick.
        result.putExtra("ratio", getIntent().getStringExtra("ratio"));
        result.putExtra("resourceName", resourceName);
        result.putExtra("profile", profile);
        result.putExtra("color", hex);
        result.putExtra("colorArr", colorArr);
        // GradientDrawable.Orientation is an enum, so it goes into the intent as a Serializable
        // extra and has to be read back with getSerializableExtra.
        result.putExtra("orintation", orintation);
        result.putExtra("typeGradient", typeGradient);
        result.putExtra("prog_radious", prog_radious);
        result.putExtra("imagePath", imagePath);
        // The result has to be set before finish, so that it is the one delivered to the caller's
        // onActivityResult.
        setResult(RESULT_OK, result);
        finish();
    }
}
