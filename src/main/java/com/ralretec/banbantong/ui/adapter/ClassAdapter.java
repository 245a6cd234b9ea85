/*
 * Flattens grades into one list of ClassItem rows, one per class in each grade, and shows each row
 * as the grade name followed by the class name. loadClasses builds that list from the constructor
 * and from setData, and setData then calls notifyDataSetChanged so the widget redraws from the
 * rebuilt list.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.ClassSummary;
import com.ralretec.banbantong.api.model.Grade;

import java.util.ArrayList;
import java.util.List;

public final class ClassAdapter extends BaseAdapter {
    private List<ClassItem> classes;

    private LayoutInflater inflater;

    public ClassAdapter(Context context, List<Grade> grades) {
        inflater = LayoutInflater.from(context);
        loadClasses(grades);
    }

    /**
     * Keeps the same list instance and clears it, so the adapter's list reference never changes; a
     * grade whose class list is null adds no rows. Example: two grades with 2 and 3 classes give 5
     * items, in grade order.
     */
    private void loadClasses(List<Grade> grades) {
        if (classes == null) {
            classes = new ArrayList<ClassItem>();
        } else {
            classes.clear();
        }
        for (Grade grade : grades) {
            List<ClassSummary> classList = grade.getClassesList();
            if (classList != null) {
                for (ClassSummary cls : classList) {
                    ClassItem item = new ClassItem();
                    item.setClassName(cls.getClassName());
                    item.setGradeName(grade.getGradeName());
                    item.setClassId(cls.getId());
                    item.setHeadTeacherName(cls.getHeadTeacherName());
                    classes.add(item);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ClassViewHolder holder;
        if (view == null) {
            holder = new ClassViewHolder();
            view = inflater.inflate(R.layout.class_item, null);
            holder.textView = (TextView) view.findViewById(R.id.class_name);
            view.setTag(holder);
        }
        else {
            holder = (ClassViewHolder) view.getTag();
        }
        // The two names are joined with no separator, e.g. grade "G1" and class "C2" show as
        // "G1C2".
        holder.textView.setText(classes.get(position).getGradeName() + classes.get(position).getClassName());
        return view;
    }

    public void setData(List<Grade> grades) {
        loadClasses(grades);
        this.notifyDataSetChanged();
    }

}
