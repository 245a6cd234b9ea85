/*
 * Runnable that requests the detail for ParentInfoActivity's userId and hands the reply to a
 * ParentInfoLoadTask built around this loader.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.BanbantongApi;

final class ParentDetailLoader
        implements Runnable
{
    final ParentInfoActivity activity;

    ParentDetailLoader(ParentInfoActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        BanbantongApi.getParentDetail(this.activity, this.activity.userId, new ParentInfoLoadTask(this));
    }
}
