/*
 * Once user info has been initialised, saves the followed accounts that the Register4Activity
 * adapter holds into AccountDao.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.request.OnInitUserInfoCallback;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.storage.db.AccountDao;

import java.util.List;

final class FollowedAccountCallback implements OnInitUserInfoCallback {  
	final Register4Activity activity;  
	  
	FollowedAccountCallback(Register4Activity activity){  
		this.activity = activity;  
	}  
	
	@Override
	public void onInitUserInfo() {
		// A null adapter, or a null or empty list, skips the save, so AccountDao never receives an
		// empty list from here.
		if(activity.adapter != null){
			List<AccountProfile> accountInfoList = activity.adapter.getFollowedAccountList();
			if(accountInfoList != null && !accountInfoList.isEmpty()){
				AccountDao.getInstance(activity).saveAccounts(accountInfoList);
			}
		}
	}  
}
