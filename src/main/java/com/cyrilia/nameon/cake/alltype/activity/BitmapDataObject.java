/*
 * Marks the form in which a picture is written to and read from a file with Java object streams;
 * the fixed serialVersionUID keeps files already written readable.
 */
package com.cyrilia.nameon.cake.alltype.activity;

import java.io.Serializable;

/** A picture kept in a file with ObjectOutputStream; template thumbnails whose path holds "raw" are read as one. */
public class BitmapDataObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
