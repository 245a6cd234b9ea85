/*
 * Rebuilds MessageRecord objects through their Parcel constructor and allocates MessageRecord
 * arrays for Android's Parcelable machinery.
 */
package com.ralretec.banbantong.storage.db.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageRecordCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new MessageRecord(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new MessageRecord[size];
	}
}
