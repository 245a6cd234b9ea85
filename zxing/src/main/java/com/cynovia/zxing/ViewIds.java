/*
 * Holds two view id constants; MainActivity's onCreate finds both with findViewById.
 */
package com.cynovia.zxing;

/**
 * 资源id在这里定义.
 * 
 */
final public class ViewIds {

    public static final int scanButtonId = 2131296258;

    public static final int resultViewId = 2131296260;
}
