/*
 * Shows the layout for choosing phone contacts for a discussion group. TalkAddCompletedActivity
 * opens it only when the cached talk contact list is not empty.
 */
package com.ralretec.banbantong.ui;

import android.os.Bundle;
import android.view.View;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.ui.base.BaseActivity;

/**
 * 讨论组 选择联系人
 */
public class TalkAddContactActivity extends BaseActivity {

	private View.OnClickListener clickListener = new ContactClickListener(this);

	@Override
	protected String getTAG() {
		return TalkAddContactActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_add_contact);
	}

}
