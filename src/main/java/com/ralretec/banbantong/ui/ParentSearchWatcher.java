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

    ParentSearchWatcher(ParentActivity paramParentActivity, ListView paramListView, TextView paramTextView) {
        this.activity = paramParentActivity;
        this.listView = paramListView;
        this.textView = paramTextView;
    }

    public final void afterTextChanged(Editable paramEditable) {
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        if (TextUtils.isEmpty(paramCharSequence)) {
            this.activity.listView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
            this.textView.setVisibility(View.GONE);
        } else {
            List localList = this.activity.getParentInfo(paramCharSequence.toString().trim());
            if (localList.isEmpty()) {
                this.activity.listView.setVisibility(View.GONE);
                this.listView.setVisibility(View.GONE);
                this.textView.setVisibility(View.VISIBLE);
                this.textView.setText("没有找到与" + paramCharSequence + "相关的家长.");
            } else {
                this.activity.listView.setVisibility(View.GONE);
                this.listView.setVisibility(View.VISIBLE);
                this.textView.setVisibility(View.GONE);
                if (this.activity.searchAdapter == null) {
                    this.activity.searchAdapter = new ParentListAdapter(this.activity, this.activity.imageLoader, this.activity.displayOptions, localList);
                    this.listView.setAdapter(this.activity.searchAdapter);
                } else {
                    this.activity.searchAdapter.setData(localList);
                }
            }
        }
    }
}
