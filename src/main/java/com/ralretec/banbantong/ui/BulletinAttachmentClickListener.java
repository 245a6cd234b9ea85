/*
 * On a tap, takes the records string of the board at activity.boardPos and parses it with
 * DateUtil.parseUrls. When the list is non-empty and isSdcardExists is true, it passes the first
 * URL to activity.loadVoice, together with the TextView given at construction. An empty records
 * string, an empty URL list or a missing card does nothing.
 */
package com.ralretec.banbantong.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.common.FileUtils;
import com.ralretec.banbantong.storage.db.model.BoardRecord;

import java.util.ArrayList;

final class BulletinAttachmentClickListener implements View.OnClickListener {
    final BulletinActivity activity;
    private final TextView textView;

    BulletinAttachmentClickListener(BulletinActivity bulletinActivity, TextView textView) {
        this.activity = bulletinActivity;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        // Assumes boardPos is within boards.
        String records = this.activity.boards.get(this.activity.boardPos).getRecords();
        if (!TextUtils.isEmpty(records)) {
            ArrayList<String> parseRecords = DateUtil.parseUrls(records);
            if (parseRecords != null && parseRecords.size() > 0 && this.activity.isSdcardExists()) {
                String url = parseRecords.get(0);
                // Skips URLs containing both "ralretec" and "Android", and any file already cached.
                if ((!url.contains("ralretec") || !url.contains("Android"))
                        && FileUtils.getCachedFilePath(this.activity, BanbantongApp.getInstance().getBulletinDir(), url) == null) {
                    // The destination is the bulletin directory followed directly by
                    // DateUtil.getMD5(url), with no separator added here; it is the same directory
                    // the cache check above looked in.
                    this.activity.loadVoice(this.textView, new StringBuilder(String.valueOf(BanbantongApp.getInstance().getBulletinDir())).append(DateUtil.getMD5(url)).toString(), url);
                }
            }
        }
    }
}
