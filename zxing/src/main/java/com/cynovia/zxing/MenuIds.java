/*
 * Holds one compile-time int constant, menuRes, as a fixed id.
 */
package com.cynovia.zxing;

public final class MenuIds {
    
    public static final int menuRes = 2131230722;
    
}
