/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package com.cynovia.zxing;

public final class EmptyHolder {
    
}
