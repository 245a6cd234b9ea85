/*
 * Carries one share action: who shared, what was shared (subject, content, link and image), the
 * type and destination codes, the activity type and the points earned. Every method except
 * toString is a plain getter or setter, and toString delegates to JsonUtils.toJson. Unlike most of
 * the model classes beside it, this class is not final, so it can be subclassed.
 */
package com.ralretec.banbantong.api.model;

import com.json.parser.JsonUtils;

/**
 * 分享操作
 */
public class ShareInfo {

    /**
     * 分享编号
     */
    private long shareId;

    /**
     * 分享类型
     */
    private int shareType;

    /**
     * 操作用户ID
     */
    private long userId;

    /**
     * 获得分数
     */
    private int score;

    /**
     * 活动类型
     */
    private int activityType;

    /**
     * 分享主题
     */
    private String subject;

    /**
     * 分享内容
     */
    private String content;

    /**
     * 分享链接
     */
    private String url;

    /**
     * 分享图片
     */
    private String image;

    /**
     * 分享到
     */
    private int shareTo;

    public int getActivityType() {
        return activityType;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public int getScore() {
        return score;
    }

    /**
     * shareId and userId are primitive longs, so an unset id reads as 0 rather than null.
     */
    public long getShareId() {
        return shareId;
    }

    /**
     * shareTo and shareType are separate int codes; nothing in this class maps them to names or
     * checks their range.
     */
    public int getShareTo() {
        return shareTo;
    }

    public int getShareType() {
        return shareType;
    }

    public String getSubject() {
        return subject;
    }

    public String getUrl() {
        return url;
    }

    public long getUserId() {
        return userId;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setShareTo(int shareTo) {
        this.shareTo = shareTo;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }
}
