/*
 * Sends the agree request for the record at a fixed row position, with status 2 and an empty text,
 * and passes the reply to ApplyCallback.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.ralretec.banbantong.api.request.AccountManager;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;

final class ApplyClickListener implements View.OnClickListener {
    private final int position;
    final ApplyAdapter adapter;

    ApplyClickListener(ApplyAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // getItem returns null only when the adapter has no list, and then nothing is sent.
        ApplyRecord item = adapter.getItem(position);
        if (item != null) {
            AccountManager.setApplyMessage(adapter.context, item.getParentId(),
                    item.getStudentId(), 2, "", new ApplyCallback(this, item, position));
        }
    }
}
