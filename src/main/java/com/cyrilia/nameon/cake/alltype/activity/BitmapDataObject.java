package com.cyrilia.nameon.cake.alltype.activity;

import java.io.Serializable;

/** A picture's encoded bytes, as written to a file with ObjectOutputStream. */
public class BitmapDataObject implements Serializable {
    private static final long serialVersionUID = 1L;
    public byte[] imageByteArray;
}
