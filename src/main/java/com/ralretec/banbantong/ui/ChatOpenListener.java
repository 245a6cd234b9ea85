/*
 * Opens ChatActivity with a parent from the parent info screen, unless that parent's acceptParent
 * setting is 0. In that case it shows a blocked toast instead.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralretec.banbantong.api.model.UserInfo2;
import com.ralretec.banbantong.common.ToastUtil;

final class ChatOpenListener implements View.OnClickListener { 
    final ParentInfoActivity activity;  
    private final UserInfo2 account;  
	  
	ChatOpenListener(ParentInfoActivity activity, UserInfo2 account){  
		this.activity = activity;  
		this.account = account;  
	}  
	
	@Override  
	public void onClick(View view) {    
		if(activity.acceptParent == 0){  
			ToastUtil.show(activity, "对方已屏蔽");  
		}  
		else{  
			Intent intent = new Intent(activity, ChatActivity.class);  
			intent.putExtra("id", activity.userId);  
			// A null or empty remarkName falls back to the account's own name, so the chat title
			// is never blank because of a missing remark.
			if (TextUtils.isEmpty(activity.remarkName)){  
				intent.putExtra("name", this.account.getName());  
			}  
			else{  
				intent.putExtra("name", activity.remarkName);  
			}  
			// Chats opened from this screen always pass type 2.
			intent.putExtra("type", 2);  
			activity.startActivity(intent);  
		}  
	}  

}
