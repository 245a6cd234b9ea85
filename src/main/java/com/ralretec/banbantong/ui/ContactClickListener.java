/*
 * Click handler for the add-contact screen; its switch on the view id has no cases, so every click
 * is ignored.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/** 班聊增加联系人（点击事件） */
final class ContactClickListener implements View.OnClickListener {
	final TalkAddContactActivity activity;

	ContactClickListener(TalkAddContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
