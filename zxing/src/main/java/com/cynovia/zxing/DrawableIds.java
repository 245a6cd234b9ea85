/*
 * Holds one compile-time int constant, scanIconRes, as a fixed id.
 */
package com.cynovia.zxing;

public final class DrawableIds {
    
    public static final int scanIconRes = 2130837610;
    
}
