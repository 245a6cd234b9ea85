/*
 * Extends the account summary with a signature, an introduction, attention and talk flags, and a
 * local database id. Equality first defers to AccountSummary and then compares the four profile
 * fields. sqliteId is left out, so two copies of one profile loaded under different local ids
 * still compare equal. hashCode is inherited and covers only the summary fields, which stays
 * consistent because two equal profiles have already passed the summary check.
 */
package com.ralretec.banbantong.api.model;

import com.ralretec.banbantong.common.ObjectUtils;

/** 用户个人资料 */
public class AccountProfile extends AccountSummary {

    /** 个性签名 */
    private String signature;

    /** 个人简介 */
    private String briefIntroduction;

    /** 已关注 */
    private int isAttention;

    /** 是否可以讨论 */
    private int canTalk;

    /** 本地数据库ID */
    private Long sqliteId;

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (!super.equals(o) || !(o instanceof AccountProfile)) {
            return result;
        }
        AccountProfile other = (AccountProfile) o;
        if (ObjectUtils.equalsNullSafe(briefIntroduction, other.briefIntroduction)
                && ObjectUtils.equalsNullSafe(signature, other.signature)
                && ObjectUtils.equalsNullSafe(canTalk, other.canTalk)
                && ObjectUtils.equalsNullSafe(isAttention, other.isAttention)) {
            result = true;
        }
        return result;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public int getCanTalk() {
        return canTalk;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public String getSignature() {
        return signature;
    }

    public Long getSqliteId() {
        return sqliteId;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    /**
     * Takes a boxed Integer and unboxes it into an int field, so passing null throws
     * NullPointerException.
     */
    public void setCanTalk(final Integer canTalk) {
        this.canTalk = canTalk;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSqliteId(Long sqliteId) {
        this.sqliteId = sqliteId;
    }
}
