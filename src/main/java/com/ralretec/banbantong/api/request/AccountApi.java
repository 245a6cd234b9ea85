/*
 * Starts three account requests through BanbantongApi: binding a phone with a code and name,
 * sending a verify code to a phone, and setting a password. Each request gets a VerifyTask whose
 * type (2, 1 or 3) picks its progress message.
 */
package com.ralretec.banbantong.api.request;

import android.content.Context;

import com.ralretec.banbantong.api.BanbantongApi;

public final class AccountApi {

    public static void verifyAccount(Context context, String code, String name, QuietApiCallback callback) {
        VerifyTask task = new VerifyTask(context, 2, callback);
        BanbantongApi.bindPhone(context, code, name, task);
    }

    public static void getVerifyCode(Context context, String phone, QuietApiCallback callback) {
        VerifyTask task = new VerifyTask(context, 1, callback);
        BanbantongApi.getVerifyCode(context, phone, task);
    }

    public static void setPassword(Context context, String newPwd, String password, QuietApiCallback callback) {
        VerifyTask task = new VerifyTask(context, 3, callback);
        BanbantongApi.setPassword(context, newPwd, password, task);
    }

}
