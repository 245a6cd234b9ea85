/*
 * Plain holder for one user who gave praise: a boxed id, which may be null, and a display name,
 * both read and written through accessors.
 */
package com.ralretec.banbantong.api.model;

public final class PraiseUser {
    private Long praiseUserId;
    private String praiseUserName;

    public final Long getPraiseUserId() {
        return praiseUserId;
    }

    public final String getPraiseUserName() {
        return praiseUserName;
    }

    public final void setPraiseUserId(Long praiseUserId) {
        this.praiseUserId = praiseUserId;
    }

    public final void setPraiseUserName(String praiseUserName) {
        this.praiseUserName = praiseUserName;
    }
}
