/*
 * Runnable that requests the contact list for ParentActivity. It maps contact type 0 to request
 * type 0 and every other type to 1, and ParentLoadTask handles the reply.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.BanbantongApi;

final class ParentLoader implements Runnable {
    final ParentActivity activity;

    ParentLoader(ParentActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        BanbantongApi.getParents(this.activity, this.activity.contactType == 0 ? 0 : 1, new ParentLoadTask(this));
    }
}
