package com.ralretec.banbantong.ui.adapter;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.ApplyMessageDao;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;

final class SystemMessageApplyCallback extends QuietApiCallback {
	final SystemMessageAdapter adapter;
	private final ApplyRecord apply;
	private final int position;

	SystemMessageApplyCallback(SystemMessageAdapter adapter, ApplyRecord apply, int position) {
		this.adapter = adapter;
		this.apply = apply;
		this.position = position;
	}

	@Override
	public void onError(AppException exception) {
		// The failure toast always shows; relogin handling runs only when an exception is passed.
		ToastUtil.show(this.adapter.context, "审核失败.");
		if (exception != null) {
			exception.showErrorAndRelogin(this.adapter.context);
		}
	}

	@Override
	public void onSuccess(Object o) {
		ToastUtil.show(this.adapter.context, "审核完成！");
		// The store is updated first. Then the item is replaced at the same index with status 2,
		// so the row redraws as approved without moving.
		ApplyMessageDao.getInstance(this.adapter.context).updateStatus(
				apply.getId(), 2);
		adapter.items.remove(position);
		apply.setStatus(2);
		adapter.items.add(position, apply);
		adapter.notifyDataSetChanged();
	}
}
