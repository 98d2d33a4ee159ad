/*
 * Walks the Birthday Messages section: a category list, then a category's message list, then a
 * single-message screen with share, WhatsApp and copy actions. Each step is reached by clicking
 * and then taking the next started activity through Screens.next. The last two tests check the
 * resource arrays behind the categories and the rate-us and back buttons. Expected texts come from
 * the app's bundled resources.
 */
package com.cyrilia.nameon.cake.birthdatemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrilia.nameon.cake.Screens;
import com.cyrilia.nameon.cake.alltype.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BirthdayMessagesTest {

    /**
     * This exact text must appear as the first message of the first category, unchanged in the
     * share, copy and message screens.
     */
    private static final String FIRST_FRIEND_MESSAGE =
            "Happy birthday, my friend! Thank you for every laugh we have shared this year.";

    /**
     * Lays the category list out so its view holders exist, checks there are five categories with
     * "For a Friend" first, and opens it.
     */
    private BirthdayQuataListAcitivity openFirstCategory() {
        Activity categories = Screens.openSection("Birthday Messages");
        RecyclerView list = categories.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(5, list.getAdapter().getItemCount());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_name);
        assertEquals("For a Friend", first.getText().toString());
        first.performClick();
        return Screens.next(categories);
    }

    @Test
    public void categoryOpensItsMessagesAndATapOpensOne() {
        BirthdayQuataListAcitivity messages = openFirstCategory();
        ListView list = messages.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getCount());
        // getView with a null convertView builds a row without laying out the ListView, so the row
        // can be read and clicked directly.
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.message_content);
        // Rows are numbered from 1, so the first row shows "1 - " before the message.
        assertEquals("1 - " + FIRST_FRIEND_MESSAGE, row.getText().toString());
        row.performClick();
        BirthdayQuetespagerActivity message = Screens.next(messages);
        assertEquals(FIRST_FRIEND_MESSAGE, ((TextView) message.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aTapAnywhereOnTheRowOpensTheMessage() {
        BirthdayQuataListAcitivity messages = openFirstCategory();
        ListView list = messages.findViewById(R.id.recyclerView);
        // A click on the row itself at position 1, not on its text view, must also open a message.
        // Position 1 is the category's second message.
        list.performItemClick(null, 1, 1);
        BirthdayQuetespagerActivity message = Screens.next(messages);
        assertTrue(((TextView) message.findViewById(R.id.message)).getText().toString().startsWith("Another year older"));
    }

    @Test
    public void shareAndCopyCarryTheMessage() {
        BirthdayQuataListAcitivity messages = openFirstCategory();
        ListView list = messages.findViewById(R.id.recyclerView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.message_content).performClick();
        BirthdayQuetespagerActivity message = Screens.next(messages);

        message.findViewById(R.id.Share).performClick();
        Intent share = shadowOf(message).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(FIRST_FRIEND_MESSAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        // The WhatsApp button must start an intent aimed at the com.whatsapp package.
        message.findViewById(R.id.whatsapp).performClick();
        Intent whatsapp = shadowOf(message).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());

        message.findViewById(R.id.Copy).performClick();
        // Copy must put the plain message, without the row number, into the clipboard's primary
        // clip.
        ClipboardManager clipboard = (ClipboardManager) message.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(FIRST_FRIEND_MESSAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void everyCategoryIdHasItsMessages() {
        // Links the two category arrays: for each id, a string array named "category_" plus that
        // id must exist and hold at least one message.
        android.content.res.Resources res = org.robolectric.RuntimeEnvironment.getApplication().getResources();
        String[] ids = res.getStringArray(R.array.birhday_categories_id);
        // The id array and the name array must be the same length, since entries are paired by
        // index.
        assertEquals(res.getStringArray(R.array.birhday_categories).length, ids.length);
        for (String id : ids) {
            int array = res.getIdentifier("category_" + id, "array", "com.cyrilia.nameon.cake.alltype");
            // getIdentifier returns 0 when no such array exists, so a missing array fails here
            // before getStringArray is called.
            assertTrue("category_" + id, array != 0 && res.getStringArray(array).length > 0);
        }
    }

    @Test
    public void backAndRateUs() {
        BirthdayQuataListAcitivity messages = openFirstCategory();
        messages.findViewById(R.id.adsClick).performClick();
        Intent rate = shadowOf(messages).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate us opens the store details page for this app's own package.
        assertEquals("market://details?id=" + messages.getPackageName(), rate.getDataString());
        messages.findViewById(R.id.btn_bckprass).performClick();
        assertTrue(messages.isFinishing());
    }
}
