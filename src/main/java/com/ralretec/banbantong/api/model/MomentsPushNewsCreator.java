/*
 * Rebuilds a MomentsPushNews from a Parcel for MomentsPushNews.CREATOR, reading fields in the
 * order writeToParcel wrote them.
 */
package com.ralretec.banbantong.api.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MomentsPushNewsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        MomentsPushNews news = new MomentsPushNews();
        news.userId = source.readLong();
        news.userName = source.readString();
        news.userIcon = source.readString();
        news.content = source.readString();
        news.shareId = source.readLong();
        news.shareContent = source.readString();
        news.shareContentJson = source.readString();
        news.shareType = source.readInt();
        news.sharePics = source.readString();
        news.operationType = source.readInt();
        news.operationTime = source.readLong();
        return news;
    }

    @Override
    public final Object[] newArray(int size) {
        return new MomentsPushNews[size];
    }
}
