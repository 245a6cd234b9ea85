/*
 * Carries one push notice about a shared post: who acted, the post's id, text, JSON and pictures,
 * and the kind and time of the action. fromShare copies a MessageInfo into a new instance,
 * sortByOperationTime orders a list with MomentsPushNewsComparator, and writeToParcel together
 * with the CREATOR from MomentsPushNewsCreator moves an instance through an Android Parcel. The
 * writing and reading sides must list the fields in exactly the same order and with the same
 * types, since a Parcel stores no field names.
 */
package com.ralretec.banbantong.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralretec.banbantong.common.MessageInfo;

import java.util.Collections;
import java.util.List;

public class MomentsPushNews implements Parcelable {

    /**
     * Package-private so that MomentsPushNewsCreator and MomentsPushNewsComparator, in the same
     * package, can read and set the fields directly.
     */
    Long userId;
    String userName;
    String userIcon;
    String content;
    Long shareId;
    String shareContent;
    String shareContentJson;
    Integer shareType;
    String sharePics;
    Integer operationType;
    Long operationTime;

    /**
     * Parcelable requires this public static CREATOR field; the framework uses it to rebuild
     * instances from a Parcel.
     */
    public static final Creator<MomentsPushNews> CREATOR = new MomentsPushNewsCreator();

    public static MomentsPushNews fromShare(MessageInfo shareInfo) {
        String content = shareInfo.getContent();
        String userName = shareInfo.getUserName();
        String userIcon = shareInfo.getUserIcon();
        // A null user id from the share becomes 0 here.
        long userId1 = shareInfo.getUserId() == null ? 0 : shareInfo.getUserId();
        String sharePics = shareInfo.getSharePics();
        String shareContent1 = shareInfo.getShareContent();
        int operationType1 = shareInfo.getOperationType();
        int shareType1 = shareInfo.getShareType();
        String shareContentJson1 = shareInfo.getShareContentJson();
        long operationTime1 = shareInfo.getOperationTime();
        long shareId1 = shareInfo.getShareId();

        MomentsPushNews news = new MomentsPushNews();
        news.setUserId(userId1);
        news.setUserName(userName);
        news.setUserIcon(userIcon);
        news.setContent(content);
        news.setShareId(shareId1);
        news.setShareContent(shareContent1);
        news.setShareContentJson(shareContentJson1);
        news.setShareType(shareType1);
        news.setSharePics(sharePics);
        news.setOperationType(operationType1);
        news.setOperationTime(operationTime1);
        return news;
    }

    /**
     * Sorts the given list in place, latest operation time first, with null entries and entries
     * without a time at the end. Collections.sort is stable, so entries with equal times keep
     * their relative order.
     */
    public static void sortByOperationTime(List<MomentsPushNews> momentsPushNewses) {
        Collections.sort(momentsPushNewses, new MomentsPushNewsComparator());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public Long getOperationTime() {
        return operationTime;
    }

    public Integer getOperationType() {
        return operationType;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareContentJson() {
        return shareContentJson;
    }

    public Long getShareId() {
        return shareId;
    }

    public String getSharePics() {
        return sharePics;
    }

    public Integer getShareType() {
        return shareType;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOperationTime(Long operationTime) {
        this.operationTime = operationTime;
    }

    public void setOperationType(Integer operationType) {
        this.operationType = operationType;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareContentJson(String shareContentJson) {
        this.shareContentJson = shareContentJson;
    }

    public void setShareId(Long shareId) {
        this.shareId = shareId;
    }

    public void setSharePics(String sharePics) {
        this.sharePics = sharePics;
    }

    public void setShareType(Integer shareType) {
        this.shareType = shareType;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nulls are written as fixed values because the reader uses readLong, readInt and
        // readString in this same order: a missing user id or share id becomes -1, a missing share
        // type, operation type or operation time becomes 0, and a missing string becomes "". The
        // reader keeps these values as they are, so a null user id comes back as -1.
        long usrId = userId == null ? -1 : userId;
        dest.writeLong(usrId);
        dest.writeString(userName == null ? "" : userName);
        dest.writeString(userIcon == null ? "" : userIcon);
        dest.writeString(content == null ? "" : content);

        long shrdId = shareId == null ? -1 : shareId;
        dest.writeLong(shrdId);
        dest.writeString(shareContent == null ? "" : shareContent);
        dest.writeString(shareContentJson == null ? "" : shareContentJson);

        int shrDtyp = shareType == null ? 0 : shareType;
        dest.writeInt(shrDtyp);
        dest.writeString(sharePics == null ? "" : sharePics);
        int opetType = operationType == null ? 0 : operationType;
        dest.writeInt(opetType);
        long opetTime = operationTime == null ? 0 : operationTime;
        dest.writeLong(opetTime);
    }
}
