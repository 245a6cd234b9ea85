package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics settings: d tells whether launch records carry the location.
 * Off; nothing is sent anywhere.
 */
public final class m {

    public static boolean d = false;

    private m() {
    }
}
