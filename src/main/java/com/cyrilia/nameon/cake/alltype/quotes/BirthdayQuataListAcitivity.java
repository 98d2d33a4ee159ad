/*
 * Builds one flat list from several string-array resources. On a tap, it stores the chosen string
 * in the static Constants.Quotes and closes with RESULT_OK, so the caller reads the choice from
 * there rather than from an Intent.
 */
package com.cyrilia.nameon.cake.alltype.quotes;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilia.nameon.cake.AdRequestHandler;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The cake editor's quote picker: every birthday message of every category in one list. The tapped
 * one goes to Constants.Quotes and the screen closes with RESULT_OK.
 */
public class BirthdayQuataListAcitivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_birthday_quata_list_acitivity);
        findViewById(R.id.btn_bckprass).setOnClickListener(v -> finish());
        findViewById(R.id.adsClick).setOnClickListener(v -> AdRequestHandler.rateUs(getApplicationContext()));
        ArrayList<String> messages = new ArrayList<>();
        // Each id names an array resource "category_" + id, looked up by name at run time. The
        // order of the ids sets the order of the list.
        for (String id : getResources().getStringArray(R.array.birhday_categories_id)) {
            messages.addAll(Arrays.asList(getResources().getStringArray(
                    getResources().getIdentifier("category_" + id, "array", getPackageName()))));
        }
        ListView list = findViewById(R.id.recyclerView);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.qutes_list_row_birthdaymessage, messages));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // messages is the same list the adapter shows, so the position indexes it directly.
            Constants.Quotes = messages.get(position);
            setResult(RESULT_OK);
            finish();
        });
    }
}
