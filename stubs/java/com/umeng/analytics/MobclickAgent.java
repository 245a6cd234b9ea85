package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent: the app reports page views, resumes, pauses and crashes
 * to it. Nothing is recorded or sent anywhere.
 */
public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, Throwable error) {
    }
}
