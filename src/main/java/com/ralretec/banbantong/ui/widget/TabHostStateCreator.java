/*
 * Parcelable creator that rebuilds CustomFragmentTabHost.SavedState from a Parcel and makes
 * SavedState arrays of the requested length.
 */
package com.ralretec.banbantong.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class TabHostStateCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new CustomFragmentTabHost.SavedState(parcel);
  }

  @Override
  public final Object[] newArray(int paramInt)
  {
    return new CustomFragmentTabHost.SavedState[paramInt];
  }
}
