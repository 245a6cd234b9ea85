/*
 * Holds six int arrays, each named after a styleable. An array's length fixes the valid indexes
 * into it: 19 for BaseFlipView, 7 for Cling, 2 for CreationView, 4, 6 and 1 for the others.
 * Callers read values by position, so the order of the entries matters.
 */
package com.renvovan;

public final class R$styleable
{
  public static final int[] BaseFlipView = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986 };
  public static final int[] Cling = { 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993 };
  public static final int[] CreationView = { 2130771994, 2130771995 };
  public static final int[] FourAttrStyleable = { 2130772001, 2130772002, 2130772003, 2130772004 };
  public static final int[] SixAttrStyleable = { 16843037, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000 };
  public static final int[] OneAttrStyleable = { 2130772005 };
}
