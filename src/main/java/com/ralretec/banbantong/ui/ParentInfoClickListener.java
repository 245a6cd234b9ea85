package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.common.ToastUtil;

final class ParentInfoClickListener implements View.OnClickListener {  
	final ParentInfoActivity activity;  
	  
	ParentInfoClickListener(ParentInfoActivity activity){  
		this.activity = activity;  
	}  

	@Override  
	public void onClick(View view) {  
		// A pubSelfInfo of 0 blocks dialing the phone and shows a "blocked" message instead.
		if(activity.pubSelfInfo == 0){  
			ToastUtil.show(activity, "对方已屏蔽");  
		}  
		else{  
			ParentInfoActivity.dialPhone(activity);  
		}  
	}  

}
