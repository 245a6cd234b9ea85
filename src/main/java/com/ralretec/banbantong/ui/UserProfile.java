/*
 * Serializable holder for a user's name, phone, address and gender flag. It can be passed wherever
 * Serializable is accepted, such as intent extras, and has no logic beyond getters and setters.
 */
package com.ralretec.banbantong.ui;

import java.io.Serializable;

public final class UserProfile implements Serializable {
    private String address;
    /**
     * Stored as a boolean; nothing in this class says what either value means.
     */
    private boolean gender;
    private String name;
    private String phone;

    public UserProfile() {
    }

    public final String getAddress() {
        return address;
    }

    public final boolean getGender() {
        return gender;
    }

    public final String getName() {
        return name;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setAddress(String s) {
        address = s;
    }

    public final void setGender(boolean flag) {
        gender = flag;
    }

    public final void setName(String s) {
        name = s;
    }

    public final void setPhone(String s) {
        phone = s;
    }
}
