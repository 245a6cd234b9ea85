/*
 * Holds a tab's tag and fragment class. args is always null here, and fragment is the only mutable
 * field.
 */
package com.ralretec.banbantong.ui.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo
{
  final Bundle args;
  final Class<?> clazz;
  Fragment fragment;
  final String tag;

  TabInfo(String paramString, Class<?> paramClass)
  {
    this.tag = paramString;
    this.clazz = paramClass;
    this.args = null;
  }
}
