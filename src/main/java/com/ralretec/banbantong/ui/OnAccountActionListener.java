package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.model.AccountProfile;

/**
 * 关注按钮监听器
 */
interface OnAccountActionListener {

	/**
	 * 
	 * 关注或取消关注，由此方法来处理
	 * @param adapter 适配器
	 * @param position 当前点击位置
	 * @param model 当前项
	 */
	void onAccountAction(AccountListAdapter adapter, int position,
			AccountProfile model);
}
