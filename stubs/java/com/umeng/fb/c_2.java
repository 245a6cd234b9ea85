package com.umeng.fb;

import android.content.Context;

/**
 * Stand-in for the Umeng feedback agent, whose b() opens Umeng's feedback conversation. There is
 * no feedback service here, so it opens nothing and sends nothing.
 */
public final class c_2 {

    public c_2(Context context) {
    }

    public void b() {
    }
}
