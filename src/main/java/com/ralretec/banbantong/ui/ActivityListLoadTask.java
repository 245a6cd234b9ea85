/*
 * Fetches activity records, parses the JSON into a list of ActivityInfo and hands it to the
 * activity's adapter. An optional loading dialog opens in onStart and closes in onError or
 * onSuccess. If the user cancelled that dialog, both callbacks return early and leave the list and
 * the refresh state untouched.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.text.TextUtils;

import com.json.parser.JsonUtils;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.ActivityInfo;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.List;

final class ActivityListLoadTask extends RequestTask2 {
	/**
	 * Created only in onStart when showProgress is true, and read only behind the same check.
	 */
	private LoadingDialog progressDialog;
	
	private final boolean showProgress;
	final NewCreditsMarketActivity activity;
	private final Context context;
	private final int mode;

	ActivityListLoadTask(NewCreditsMarketActivity activity, boolean showProgress,
			Context context, int mode) {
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
					new ActivityListTypeToken(this));
		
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
		if(showProgress) {
			// A cancelled dialog ends handling here, so no error is shown.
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
			if(progressDialog.isCanceled()) {
				return;
			}
			progressDialog.dismiss();
		}
		
		// A null result leaves the list unchanged, but onRefreshComplete still runs to end the
		// pull-to-refresh state. The cast relies on parseResult having built a List<ActivityInfo>.
		if(result != null) {
			activity.activityAdapter.setData((List<ActivityInfo>)result, mode);
		}
		activity.activityListView.onRefreshComplete();
	}
}
