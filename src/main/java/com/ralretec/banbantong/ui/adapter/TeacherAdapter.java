/*
 * Lists teachers with name, teaching label and avatar. Each row view is tagged with a
 * TeacherViewHolder carrying that teacher's id, name, avatar URL and alias, so code holding the
 * row can read them through getTag. Child views are looked up on every bind, and a new holder
 * replaces the tag each time.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.BaseAccount;

import java.util.List;

public final class TeacherAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	
	private List<BaseAccount> teachers;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	public TeacherAdapter(Context context, List<BaseAccount> teachers,
	    ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		inflater = LayoutInflater.from(context);
		this.teachers = teachers;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}

	@Override
	public int getCount() {
		return teachers.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the inflated layout is reused on recycling; no view references are cached.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.teacher_item, null);
		}
		final TeacherViewHolder viewHolder = new TeacherViewHolder(this);
		BaseAccount teacher = teachers.get(position);
		TextView nameView = (TextView) convertView.findViewById(R.id.account_name_view);
		nameView.setText(teacher.getName());
		TextView teachingsView = (TextView) convertView.findViewById(R.id.account_teachings_view);
		// Senior teachers show the fixed head-teacher label "班主任" instead of their subjects.
		if (teacher.isSeniorTeacher()) {
			teachingsView.setText("班主任");
		} else {
			teachingsView.setText(teacher.getTeachings());
		}
		
		ImageView avatarView = (ImageView) convertView.findViewById(R.id.avatar_image_view);
		// The suffix is always appended, so a null avatar becomes "null!200.jpg", which lacks
		// "http" and takes the clearing branch.
		String avatarUrl = teacher.getAvatar()+"!200.jpg";
		// When no image is loaded, the row's image is cleared so a recycled row shows no avatar.
		if (avatarUrl.contains("http")) {
			imageLoader.displayImage(avatarUrl, avatarView, displayOptions);
		} else {
			imageLoader.cancelDisplayTask(avatarView);
			avatarView.setImageDrawable(null);
		}
		
		viewHolder.id = teacher.getId();
		viewHolder.name = teacher.getName();
		// The stored URL includes the suffix, exactly as handed to the image loader.
		viewHolder.avatarUrl = avatarUrl;
		if (teacher.getAnotherName() != null && teacher.getAnotherName() != "") {
			viewHolder.anotherName = teacher.getAnotherName();
		} else {
			viewHolder.anotherName = "";
		}
		convertView.setTag(viewHolder);
		return convertView;
	}

}
