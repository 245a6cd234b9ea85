package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics agent's start-up call under the short name WelcomeActivity
 * uses; the other calls go to MobclickAgent. Nothing is sent anywhere.
 */
public final class b_2 {

    private b_2() {
    }

    public static void a() {
    }
}
