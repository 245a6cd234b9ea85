/*
 * Handles the server reply to an agree request for one application record. On failure it shows a
 * generic message unless AppException has already handled the error. On success it stores status 2
 * in the database and in the adapter's row, then redraws the list.
 */
package com.ralretec.banbantong.ui.adapter;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.ApplyMessageDao;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;

final class ApplyCallback extends QuietApiCallback {
    final ApplyClickListener adapterHolder;
    private final int position;
    private final ApplyRecord item;

    ApplyCallback(ApplyClickListener adapter, ApplyRecord record, int position) {
        super();
        this.adapterHolder = adapter;
        this.item = record;
        this.position = position;
    }

    @Override
    public void onError(AppException e) {
        // A null error, or one that showErrorAndRelogin reports as not handled, falls back to the
        // failure toast.
        if (e == null || (!e.showErrorAndRelogin(adapterHolder.adapter.context))) {
            ToastUtil.show(adapterHolder.adapter.context, "审核失败.");
        }
    }

    @Override
    public void onSuccess(Object data) {
        ToastUtil.show(adapterHolder.adapter.context, "审核完成！");
        ApplyMessageDao applyMessageDao = ApplyMessageDao
                .getInstance(adapterHolder.adapter.context);

        applyMessageDao.updateStatus(item.getId(), 2);

        // Removing and re-inserting at the captured position keeps the row in place; the record
        // must still be at that index when the reply arrives.
        adapterHolder.adapter.items.remove(position);
        item.setStatus(2);
        adapterHolder.adapter.items.add(position, item);
        adapterHolder.adapter.notifyDataSetChanged();
    }
}
