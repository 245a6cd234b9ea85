/*
 * Picker item handler that hands the tapped class back to the caller. It copies the grade name,
 * class name, class id and head teacher name into extras, sets them with RESULT_OK (-1) and
 * finishes.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.ui.adapter.ClassItem;

final class ClassItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseClassActivity activity;

    ClassItemClickListener(ChooseClassActivity chooseClassActivity) {
        this.activity = chooseClassActivity;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Requires the adapter's items to be ClassItem; any other type fails the cast.
        ClassItem classItem = (ClassItem) this.activity.adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("gradeName", classItem.getGradeName());
        intent.putExtra("className", classItem.getClassName());
        intent.putExtra("classId", classItem.getClassId());
        intent.putExtra("headTeacherName", classItem.getHeadTeacherName());
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
