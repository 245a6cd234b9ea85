/*
 * Opens SchoolbagActivity through the owning discovery fragment when its row is clicked, using the
 * fragment's activity as the intent context.
 */
package com.ralretec.banbantong.ui.home;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.ui.SchoolbagActivity;

final class SchoolbagClickListener implements View.OnClickListener {
	
	final DiscoveryFragment owner;

	SchoolbagClickListener(DiscoveryFragment fragment) {
		owner = fragment;
	}

	@Override
	final public void onClick(View view) {
		Intent intent = new Intent(owner.getActivity(), SchoolbagActivity.class);
		owner.startActivity(intent);
	}

}
