/*
 * Key listener that lets through only ASCII digits and upper- and lower-case letters, and reports
 * a fixed input type to the keyboard.
 */
package com.ralretec.banbantong.ui;

import android.text.method.NumberKeyListener;

public final class AlphanumericKeyListener extends NumberKeyListener {

    /**
     * The NumberKeyListener base class checks each typed character against this set, so spaces and
     * punctuation are filtered out.
     */
    private char acceptedChars[] = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            .toCharArray();

    public AlphanumericKeyListener() {
    }

    @Override
    protected final char[] getAcceptedChars() {
        return acceptedChars;
    }

    @Override
    public final int getInputType() {
        return 129;
    }
}
