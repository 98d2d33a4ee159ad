/*
 * Lets a colour picker report one colour, together with the part of the design and the item index
 * it applies to.
 */
package com.cyrilia.nameon.cake.alltype.activity;

/** Told the colour picked for a part of the design: type says which part, layIndex which item. */
public interface GetColorListener {
    void onColor(int color, String type, int layIndex);
}
