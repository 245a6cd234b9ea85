/*
 * Opens MultiImagePreviewActivity when an image in a moment's picture grid is tapped. It passes
 * all the moment's image paths and the tapped position, so the preview starts on that image.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.ui.MultiImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

final class ImagePreviewClickListener implements AdapterView.OnItemClickListener {
	final MomentsAdapter owner;
	private final List imagePaths;

	ImagePreviewClickListener(final MomentsAdapter momentsAdapter, List list) {
		this.owner = momentsAdapter;
		this.imagePaths = list;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent(owner.context, MultiImagePreviewActivity.class);
		intent.putExtra("from", 102);
		ArrayList<String> arrayList = new ArrayList<String>();
		// The paths are copied into an ArrayList<String> because putStringArrayListExtra only
		// accepts that type.
		arrayList.addAll(this.imagePaths);
		intent.putStringArrayListExtra("image_file_path_list", arrayList);
		intent.putExtra("current_image_position", position);
		owner.context.startActivity(intent);
	}

}
