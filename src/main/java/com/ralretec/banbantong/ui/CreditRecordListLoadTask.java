/*
 * Parses the JSON body into a list of ExchangeRecord, with an optional loading dialog around the
 * request. Of the list loaders here, only this one ends the credit log list's refresh state at the
 * very start of onError, so it is reset even when the dialog was cancelled. onSuccess still
 * returns early on a cancelled dialog.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.text.TextUtils;

import com.json.parser.JsonUtils;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.ExchangeRecord;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.List;

/**
 * Loads exchange records into creditLogAdapter; mode 1 replaces the list and other values append.
 */
final class CreditRecordListLoadTask extends RequestTask2 {
	/**
	 * Created in onStart only when showProgress is true; the callbacks read it only behind that
	 * same flag.
	 */
	private LoadingDialog progressDialog;
	private final boolean showProgress;
	final NewCreditsMarketActivity activity;
	private final Context context;
	private final int mode;

	CreditRecordListLoadTask(NewCreditsMarketActivity activity,
			boolean showProgress, Context context, int mode) {
		super();
		this.activity = activity;
		this.showProgress = showProgress;
		this.context = context;
		this.mode = mode;
	}

	@Override
	protected final Object parseResult(String json)
			throws AppException {
		
		// An empty response falls back to the base class parsing.
		if (!TextUtils.isEmpty(json))
			return JsonUtils.parseObject(json,
					new CreditRecordListTypeToken(this));
		
		return super.parseResult(json);
	}
	
	@Override
	protected final void onStart() {
		
		if(showProgress) {
			progressDialog = new LoadingDialogBuilder(context).show();
		}
		
		super.onStart();
	}
	
	@Override
	protected final void onError(AppException e) {
		super.onError(e);
		// Runs before the cancellation check, so the pull indicator stops in every error case.
		activity.creditLogListView.onRefreshComplete();
		if(showProgress) {
			if(progressDialog.isCanceled()) {
				return;
			}
			progressDialog.dismiss();
		}
		e.showErrorAndRelogin(context);
	}
	
	@Override
	protected final void onSuccess(Object result) {
		super.onSuccess(result);
		if(showProgress) {
			// A cancelled dialog skips binding and leaves the refresh state as it was.
			if(progressDialog.isCanceled()) {
				return;
			}
			progressDialog.dismiss();
		}
		
		// A null result keeps the current records, and the refresh state still ends below.
		if(result != null) {
			activity.creditLogAdapter.setData((List<ExchangeRecord>)result, mode);
		}
		activity.creditLogListView.onRefreshComplete();
	}
}
