/*
 * Holds one compile-time int constant, colorRes, as a fixed id.
 */
package com.cynovia.zxing;

public final class ColorIds {
    
    public static final int colorRes = 2131099648;
    
}
