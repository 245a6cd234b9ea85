/*
 * Starts the scanner through the implicit action com.renvovan.zxing.SCAN. If no activity handles
 * that action, startActivity throws ActivityNotFoundException.
 */
package com.ralretec.banbantong.ui.home;

import android.content.Intent;
import android.view.View;

final class ScanClickListener implements View.OnClickListener {
	
	final DiscoveryFragment owner;

	ScanClickListener(DiscoveryFragment fragment) {
		owner = fragment;
	}

	@Override
	final public void onClick(View view) {
		Intent intent = new Intent("com.renvovan.zxing.SCAN");
		owner.startActivity(intent);
	}

}
