/*
 * Opens the multi-image preview when an item in the detail screen's image list is tapped, starting
 * at the tapped item.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

final class MomentsImageClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MomentsDetailActivity activity;
    private final List imagePaths;

    MomentsImageClickListener(MomentsDetailActivity momentsdetailactivity, List list) {
        activity = momentsdetailactivity;
        imagePaths = list;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, MultiImagePreviewActivity.class);
        intent.putExtra("from", 102);
        // The paths are copied into an ArrayList because putStringArrayListExtra needs that type,
        // so every element must be a String.
        ArrayList arraylist = new ArrayList();
        arraylist.addAll(imagePaths);
        intent.putStringArrayListExtra("image_file_path_list", arraylist);
        // The adapter position i is passed as the starting index into the copied path list.
        intent.putExtra("current_image_position", i);
        activity.startActivity(intent);
    }
}
