/*
 * Bundles a user's email address, phone numbers and addresses as six independent strings, each of
 * which may be null until it is set. No formatting or validation is applied when values go in or
 * come out.
 */
package com.ralretec.banbantong.api.model;

/*
 * 联系方式
 */
public final class ContactDetails {
    /*
     * 邮箱
     */
    private String email;

    /*
     * 家庭电话
     */
    private String homePhone;

    /*
     * 移动电话
     */
    private String mobile;

    /*
     * 工作电话
     */
    private String workPhone;

    /*
     * 工作地址
     */
    private String workAddress;

    /*
     * 家庭地址
     */
    private String homeAddress;

    public final String getEmail() {
        return email;
    }

    /**
     * Home and work addresses are free strings here, separate from the android Address object that
     * AccountInfo keeps.
     */
    public final String getHomeAddress() {
        return homeAddress;
    }

    public final String getHomePhone() {
        return homePhone;
    }

    /**
     * mobile is one of three phone fields; nothing here chooses among homePhone, mobile and
     * workPhone, so callers pick which one to show.
     */
    public final String getMobile() {
        return mobile;
    }

    public final String getWorkAddress() {
        return workAddress;
    }

    public final String getWorkPhone() {
        return workPhone;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public final void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public final void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }
}
