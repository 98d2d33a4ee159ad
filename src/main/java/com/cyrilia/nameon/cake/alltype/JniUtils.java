/*
 * Answers every request for a resource's bytes with null, whatever context or id it is given.
 */
package com.cyrilia.nameon.cake.alltype;

import android.content.Context;

/**
 * The code's own decryption of hidden resources. Its native decoder is not part of this project and
 * none is written: the app's assets are plain files that never pass through here, so nothing is
 * decoded and the answer is always null.
 */
public class JniUtils {

    public static byte[] decryptResourceJNI(Context context, String resId) {
        return null;
    }
}
