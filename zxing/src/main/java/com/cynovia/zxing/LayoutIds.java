/*
 * Holds three layout id constants; MainActivity's onCreate passes mainLayout to setContentView.
 */
package com.cynovia.zxing;

/**
 * 布局的资源id在这里定义.
 * 
 */
final public class LayoutIds {

    public static final int secondaryLayout = 2130903111;

    public static final int mainLayout = 2130903220;

    public static final int dialogLayout = 2130903222;
}
