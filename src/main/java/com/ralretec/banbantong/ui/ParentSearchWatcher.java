/*
 * Filters ParentActivity's parents as the user types, showing exactly one of three views: the
 * grouped list, a search result list or a "no results" text. An empty query shows the grouped
 * list. A query with matches shows the result list, and one without matches shows the text with
 * the query inserted. The search adapter is created on the first match and then reused through
 * setData, and it is stored on the activity so the item click listener can read it.
 */
package com.ralretec.banbantong.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.banbantong.ui.adapter.ParentListAdapter;

import java.util.List;

final class ParentSearchWatcher
        implements TextWatcher {
    final ParentActivity activity;
    private final ListView listView;
    private final TextView textView;

    ParentSearchWatcher(ParentActivity activity, ListView listView, TextView textView) {
        this.activity = activity;
        this.listView = listView;
        this.textView = textView;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            this.activity.listView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
            this.textView.setVisibility(View.GONE);
        } else {
            // The query is trimmed before matching, so input of only spaces is searched as an
            // empty string. The no-match message quotes the untrimmed text.
            List list = this.activity.getParentInfo(s.toString().trim());
            // getParentInfo must not return null, since its result is read without a check.
            if (list.isEmpty()) {
                this.activity.listView.setVisibility(View.GONE);
                this.listView.setVisibility(View.GONE);
                this.textView.setVisibility(View.VISIBLE);
                this.textView.setText("没有找到与" + s + "相关的家长.");
            } else {
                this.activity.listView.setVisibility(View.GONE);
                this.listView.setVisibility(View.VISIBLE);
                this.textView.setVisibility(View.GONE);
                if (this.activity.searchAdapter == null) {
                    this.activity.searchAdapter = new ParentListAdapter(this.activity, this.activity.imageLoader, this.activity.displayOptions, list);
                    this.listView.setAdapter(this.activity.searchAdapter);
                } else {
                    this.activity.searchAdapter.setData(list);
                }
            }
        }
    }
}
