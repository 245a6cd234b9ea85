/*
 * Routes clicks on the class registration screen: close, switch to Register4Activity, validate and
 * query, or open the user agreement. Other ids are ignored.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.R;

final class Register3ClickListener implements android.view.View.OnClickListener {
	final Register3Activity activity;
	
	Register3ClickListener(Register3Activity register3Activity) {
        activity = register3Activity;
    }

	@Override
	public void onClick(View view)
	{
		switch(view.getId()) {
		case R.id.action_close:
			activity.finish();
			break;
		case R.id.other_invite_code_input:
			// The other-invite-code option replaces this screen with Register4Activity instead of
			// stacking it.
			activity.startActivity(new Intent(activity, Register4Activity.class));
			activity.finish();
		    break;
		case R.id.next_btn:
			Register3Activity.checkInputAndQuery(activity);
		    break;
		case R.id.view_agreement:
		    Intent agreementIntent = new Intent(activity, WebActivity.class);
		    agreementIntent.putExtra("title", "用户协议");
		    // The agreement is a local asset page shown in WebActivity under the given title.
		    agreementIntent.putExtra("detail_url", "file:///android_asset/user_agreement_url.html");
		    activity.startActivity(agreementIntent);
		    break;
		}
	}
}
