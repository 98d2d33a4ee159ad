/*
 * Lets a side list report the item the user picked, with its position and group.
 */
package com.cyrilia.nameon.cake.alltype.activity;

/** Told when the user picks an item (a sticker asset) in a side list. */
public interface GetSnapListener {
    void onSnapFilter(int pos, int groupId, String item);
}
