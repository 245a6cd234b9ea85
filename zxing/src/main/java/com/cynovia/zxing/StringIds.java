/*
 * Holds one compile-time int constant, stringRes, as a fixed id.
 */
package com.cynovia.zxing;

public final class StringIds {
    
    public static final int stringRes = 2131034112;
    
}
