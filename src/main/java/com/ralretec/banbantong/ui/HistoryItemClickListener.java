package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.storage.local.AppPreferences;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final OpenPlatformHistoryActivity activity;

    HistoryItemClickListener(OpenPlatformHistoryActivity paramOpenPlatformHistoryActivity) {
        this.activity = paramOpenPlatformHistoryActivity;
    }

    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        MessageRecord localMessageRecord = this.activity.adapter.getData().get(paramInt);
        Intent localIntent = new Intent(this.activity, MyWebViewActivity.class);
        String access_token = localMessageRecord.getContentUrl() + "&access_token=" + AppPreferences.getInstance().getAccessToken();
        localIntent.putExtra("detail_url", access_token);
        localIntent.putExtra("title", this.activity.accountName);
        this.activity.startActivity(localIntent);
    }
}
