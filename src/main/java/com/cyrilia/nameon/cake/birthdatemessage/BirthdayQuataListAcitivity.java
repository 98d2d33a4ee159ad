/*
 * Shows the messages of one category chosen on the category screen and opens the single-message
 * screen for a tapped message. onCreate reads cat_id and cat_name from the launching Intent and
 * finds the string array resource named category_<cat_id> by name. It fills a ListView with that
 * array through the inner QuoteListAdapter. Both click paths, onItemClick and the row TextView's
 * own listener, set BirthdayQuetespagerActivity.messageData and put the same text in the message
 * extra before starting that screen.
 */
package com.cyrilia.nameon.cake.birthdatemessage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrilia.nameon.cake.AdRequestHandler;
import com.cyrilia.nameon.cake.StatusBarUtil;
import com.cyrilia.nameon.cake.ad_Handler;
import com.cyrilia.nameon.cake.alltype.R;

import java.util.ArrayList;
import java.util.Arrays;

public class BirthdayQuataListAcitivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public SharedPreferences preferences;

    public TextView titleView;

    public ListView listView;

    /**
     * Copied from the cat_id and cat_name extras that BirthdateCategoryAdapter sends.
     */
    public String categoryId, categoryName;

    /**
     * Messages of the current category in resource order; list positions index this list in both
     * click paths.
     */
    public ArrayList<String> messages;
    public Typeface typeface;

    public ImageView headerImage;
    ActionBar actionBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_birthday_quata_list_acitivity);
        ad_Handler.LoadBannerAll(BirthdayQuataListAcitivity.this);
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.top));
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        listView = findViewById(R.id.recyclerView);
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("cat_id");
        categoryName = intent.getStringExtra("cat_name");
        // getIdentifier resolves the array by name within the package
        // com.cyrilia.nameon.cake.alltype; for example, cat_id "3" looks up category_3. A missing
        // array gives id 0, and getStringArray then throws Resources.NotFoundException, so each id
        // in birhday_categories_id needs a matching category_ array. A missing extra yields
        // "category_null".
        messages = new ArrayList<String>(Arrays.asList(getResources().getStringArray
                (getResources().getIdentifier("category_" + categoryId, "array", "com.cyrilia.nameon.cake.alltype"))));

        listView.setAdapter(new QuoteListAdapter(this,messages));
        // Registering the activity as the item click listener adds a second path to the pager,
        // alongside the per-TextView listener set in getView.
        listView.setOnItemClickListener(this);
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

        finish();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, BirthdayQuetespagerActivity.class);
        // The message goes through the pager's static field and the Intent, which the system keeps
        // when it restores the pager. It must be set before startActivity because the pager reads it
        // in onCreate.
        BirthdayQuetespagerActivity.messageData = messages.get(position);
        intent.putExtra("message", messages.get(position));

        Log.e("Data", "" + messages.get(position));

        startActivity(intent);
    }


    /**
     * BaseAdapter over the category's messages, reusing the convertView that ListView hands back
     * so that layouts are inflated only for new row views.
     */
    public class QuoteListAdapter extends BaseAdapter {

        public  Context context;
        /**
         * Receives the same list object as the activity's messages field, passed in from onCreate.
         */
        public ArrayList<String> messages;
        public LayoutInflater inflater;


        @SuppressLint("WrongConstant")
        public QuoteListAdapter(Context context, ArrayList<String> messages)
        {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.messages = messages;
            this.context=context;
        }
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView == null)
                convertView = inflater.inflate(R.layout.qutes_list_row_birthdaymessage, null);
            final TextView messageTextView = convertView.findViewById(R.id.message_content);
            // Rows are numbered from 1: position 0 shows "1 - " followed by the first message.
            messageTextView.setText((position+1) + " - " + messages.get(position));

            // Binding replaces any listener a recycled view already had, so the captured position
            // always matches the row now shown.
            messageTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(BirthdayQuataListAcitivity.this, BirthdayQuetespagerActivity.class);
                    // Reads the list through the outer activity, which holds the same list as this
                    // adapter, and sets the static field before startActivity, in the same order
                    // as onItemClick.
                    BirthdayQuetespagerActivity.messageData = BirthdayQuataListAcitivity.this.messages.get(position);
                    intent.putExtra("message", BirthdayQuataListAcitivity.this.messages.get(position));

                    Log.e("Data", "" + BirthdayQuataListAcitivity.this.messages.get(position));

                    startActivity(intent);
                }
            });


            return convertView;
        }


    }


}
