/*
 * Carries one board entry, such as an announcement or a notice, together with its sender and the
 * group it belongs to, so that a list row can show the group name and avatar. Every member is a
 * final getter or setter with no checks or conversions. The identifiers mix types: contentId is a
 * string, while senderId, relationId and receiverId are boxed Integers that may be null. status,
 * boardType and groupType are ints and default to 0.
 */
package com.ralretec.banbantong.api.model;

import java.util.Date;

public final class BoardItem {

    private String contentId;

    private String subject;

    private String content;

    /**
     * createTime and updateTime are java.util.Date objects returned as the stored reference, so
     * mutating a returned Date changes this item.
     */
    private Date createTime;

    private Date updateTime;

    private int status;

    private Integer senderId;
    
    private String senderName;

    private Integer relationId;

    private Integer receiverId;//收件箱Id

    /**
     * images and voices are each held as a single string; nothing in this class splits or parses
     * them into separate entries.
     */
    private String images;

    private String voices;

    // 用来显示是公告和通知
    private int boardType;

    // 用来显示组名和头像
    private String groupName;

    private String groupAvatar;

    private int groupType;
    
    /**
     * groupSimpleName is a separate display field set only by its own setter and is never derived
     * from groupName here.
     */
    private String groupSimpleName;
    
	public final int getBoardType() {
        return boardType;
    }

    public final String getContent() {
        return content;
    }

    public final String getContentId() {
        return contentId;
    }

    public final Date getCreateTime() {
        return createTime;
    }

    public final String getGroupAvatar() {
        return groupAvatar;
    }

    public final String getGroupName() {
        return groupName;
    }
    
    public final String getGroupSimpleName() {
		return groupSimpleName;
	}

    public final int getGroupType() {
        return groupType;
    }

    public final String getImages() {
        return images;
    }

    public final Integer getReceiverId() {
        return receiverId;
    }

    public final Integer getRelationId() {
        return relationId;
    }

    public final Integer getSenderId() {
        return senderId;
    }

    public final String getSenderName() {
		return senderName;
	}
    
    public final int getStatus() {
        return status;
    }

    public final String getSubject() {
        return subject;
    }

    public final Date getUpdateTime() {
        return updateTime;
    }

    public final String getVoices() {
        return voices;
    }

    public final void setBoardType(int boardType) {
        this.boardType = boardType;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public final void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public final void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public final void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public final void setGroupSimpleName(String groupSimpleName) {
		this.groupSimpleName = groupSimpleName;
	}

    public final void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public final void setImages(String images) {
        this.images = images;
    }

    public final void setReceiverId(Integer receiverId) {
        this.receiverId = receiverId;
    }

    public final void setRelationId(Integer relationId) {
        this.relationId = relationId;
    }

    public final void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public final void setSenderName(String senderName) {
		this.senderName = senderName;
	}

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setSubject(String subject) {
        this.subject = subject;
    }

    public final void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public final void setVoices(String voices) {
        this.voices = voices;
    }
    

}
