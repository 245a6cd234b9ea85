/*
 * Opens a tapped history message in MyWebViewActivity, titled with the activity's account name.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.storage.local.AppPreferences;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final OpenPlatformHistoryActivity activity;

    HistoryItemClickListener(OpenPlatformHistoryActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as an index into the adapter data.
        MessageRecord messageRecord = this.activity.adapter.getData().get(position);
        Intent intent = new Intent(this.activity, MyWebViewActivity.class);
        // Despite its name, this variable holds the whole URL: the content URL with
        // "&access_token=" and the token appended. The content URL is therefore expected to
        // already carry a query string.
        String access_token = messageRecord.getContentUrl() + "&access_token=" + AppPreferences.getInstance().getAccessToken();
        intent.putExtra("detail_url", access_token);
        intent.putExtra("title", this.activity.accountName);
        this.activity.startActivity(intent);
    }
}
