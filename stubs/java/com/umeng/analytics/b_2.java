package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent under the short name some callers use: start-up,
 * page start and end, and crash reports, passed on to MobclickAgent. Nothing is sent anywhere.
 */
public final class b_2 {

    private b_2() {
    }

    public static void a() {
    }

    public static void a(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void b(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void a(Context context, Throwable error) {
        MobclickAgent.reportError(context, error);
    }
}
