/*
 * Parses the response into a list of ScoreType, showing a loading dialog only when showProgress is
 * set. Both callbacks return at once if the user cancelled that dialog, which also skips the
 * refresh-complete call. Otherwise onError ends the exchange type list's refresh state and then
 * shows the error.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.text.TextUtils;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.ScoreType;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;
import com.json.parser.JsonUtils;

import java.util.List;

/**
 * Loads the product list for the activity and binds it to exchangeTypeAdapter; mode is passed through
 * to setData, where 1 replaces the list and any other value appends.
 */
final class ProductListLoadTask extends RequestTask2 {
	/**
	 * Created in onStart only when showProgress is true, and read only behind that flag.
	 */
	private LoadingDialog progressDialog;
	private final boolean showProgress;
	final NewCreditsMarketActivity activity;
	private final Context context;
	private final int mode;

	ProductListLoadTask(NewCreditsMarketActivity activity, boolean showProgress,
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
					new ProductListTypeToken(this));
		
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
			if(progressDialog.isCanceled()) {
				return;
			}
			progressDialog.dismiss();
		}
		// The refresh state ends before the error and relogin handling runs.
		activity.exchangeTypeListView.onRefreshComplete();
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
		// A null result keeps the current products, and the refresh state still ends below.
		if(result != null) {
			activity.exchangeTypeAdapter.setData((List<ScoreType>)result, mode);
		}
		activity.exchangeTypeListView.onRefreshComplete();
	}
}
