/*
 * Holds one comment and the reply it targets: who wrote it, with their type and icon, the text,
 * and the id, author id and name of what was replied to. Every member is a final getter or setter
 * with no validation. The ids and replyDate are boxed Longs that can be null, while commentType
 * and commentUserType are ints that default to 0.
 */
package com.ralretec.banbantong.api.model;

/**
 * 评论信息
 * */
public final class CommentInfo {

    /** 评论ID */
    private Long commentId;

    /** 评论类型 */
    private int commentType;

    /** 评论人ID */
    private Long commentUserId;

    /** 评论人姓名 */
    private String commentUserName;
    
    /** 评论人类型 */
    private int commentUserType;
    
    /** 评论人头像URL */
    private String commentUserIcon;

    /** 被评论内容ID */
    private Long replyId;

    /** 被评论人ID */
    private Long replyUserId;

    /** 评论内容 */
    private String commentContent;

    /** 回复时间 */
    private Long replyDate;

    /** 回复人名字 */
    private String replyUserName;

    /** 评论URL */
    private String commenturl;

    public final String getCommentContent() {
        return commentContent;
    }

    /**
     * commentId, commentUserId, replyId and replyUserId are all boxed Longs, so comparing two of
     * them with == tests object identity rather than value; use equals instead.
     */
    public final Long getCommentId() {
        return commentId;
    }

    public final int getCommentType() {
        return commentType;
    }
    
    public final String getCommentUserIcon() {
		return commentUserIcon;
	}

    public final Long getCommentUserId() {
        return commentUserId;
    }

    public final String getCommentUserName() {
        return commentUserName;
    }
    
    public final int getCommentUserType() {
		return commentUserType;
	}
    
    /**
     * This accessor pair keeps the lowercase u of the field, so the bean property name is
     * commenturl.
     */
    public final String getCommenturl() {
        return commenturl;
    }

    /**
     * replyDate is a raw Long, not a Date; any conversion to a displayable time happens outside
     * this class.
     */
    public final Long getReplyDate() {
        return replyDate;
    }

    public final Long getReplyId() {
        return replyId;
    }

    public final Long getReplyUserId() {
        return replyUserId;
    }

    public final String getReplyUserName() {
        return replyUserName;
    }

    public final void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public final void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public final void setCommentType(int commentType) {
        this.commentType = commentType;
    }
    
    public final void setCommentUserIcon(String commentUserIcon) {
		this.commentUserIcon = commentUserIcon;
	}

    public final void setCommentUserId(Long commentUserId) {
        this.commentUserId = commentUserId;
    }

    public final void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }
    
    public final void setCommentUserType(int commentUserType) {
		this.commentUserType = commentUserType;
	}

    public final void setCommenturl(String commenturl) {
        this.commenturl = commenturl;
    }

    public final void setReplyDate(Long replyDate) {
        this.replyDate = replyDate;
    }

    public final void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    public final void setReplyUserId(Long replyUserId) {
        this.replyUserId = replyUserId;
    }

    public final void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }
}
