package com.ralretec.banbantong.ui;

import android.content.Context;
import android.text.TextUtils;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.ScoreType;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

/**
 * Exchanges one product for credits, then refreshes the exchange log and the user's own data.
 */
final class ExchangeTask extends RequestTask2 {
	private LoadingDialog progressDialog;
	
	final NewCreditsMarketActivity activity;
	private final Context context;
	private final ScoreType product;

	ExchangeTask(NewCreditsMarketActivity activity, Context context,
			ScoreType product) {
		super();
		this.activity = activity;
		this.context = context;
		this.product = product;
	}

	@Override
	protected final Object parseResult(String json)
			throws AppException {
		
		// Any non-empty response counts as success and is returned as the raw string.
		if (!TextUtils.isEmpty(json)) {
			return json;
		}
		
		return super.parseResult(json);
	}
	
	@Override
	protected final void onStart() {
		progressDialog = new LoadingDialogBuilder(context).show();
		super.onStart();
	}
	
	@Override
	protected final void onError(AppException e) {
		super.onError(e);
		// A cancelled dialog suppresses both the error message and the relogin handling.
		if(!progressDialog.isCanceled()) {
			progressDialog.dismiss();
			e.showErrorAndRelogin(context);
		}
	}
	
	@Override
	protected final void onSuccess(Object result) {
		super.onSuccess(result);
		if(!progressDialog.isCanceled()) {
			progressDialog.dismiss();
			// The follow-up steps run only when the dialog was not cancelled; the log is loaded
			// with mode 1, so it is replaced rather than appended.
			NewCreditsMarketActivity.showExchangeSuccessDialog(activity);
			NewCreditsMarketActivity.loadMoreCreditLogs(activity, activity.context, 1, 0, 10);
			activity.getMe();
		}
	}
}
