/*
 * Builds the contacts tab as a grid of entry cells, two per row, and refreshes the per-entry
 * counts each time the tab resumes. onCreateView picks the entry list from the stored platform
 * type. populateEntries then inflates a cell per entry, tags it with its EntryItem for the shared
 * click listener, and keeps the subtitle views of counted entries in fields. onResume writes
 * counts from UserPreferences into those fields and skips any field left null because its entry
 * was not shown.
 */
package com.ralretec.banbantong.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends Fragment {
	private final static String logTag = ContactsFragment.class.getSimpleName();

	/**
	 * A single listener serves every cell; it reads the EntryItem from the clicked cell's tag to
	 * choose the target screen.
	 */
	private View.OnClickListener entryClickListener = new ContactEntryClickListener(
			this);

	/**
	 * These subtitle views are captured by populateEntries, and each stays null when its entry is
	 * not in the list.
	 */
	private TextView teacherCountView;
	private TextView parentCountView;
	private TextView talkCountView;
	private TextView officeCountView;
	private TextView serviceCountView;

	/**
	 * Appends rows to ll_entry_list, then sets the height of sl_menu_section so that it covers
	 * every row and divider.
	 */
	private void populateEntries(Context context, ViewGroup rootView,
			List<EntryItem> items) {
		LinearLayout listLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_entry_list);
		int itemSize = items.size();
		int rowCount;
		// Rounds up to whole rows: 5 items give 5/2+1 = 3 rows and 4 items give 2 rows. An odd
		// count leaves one blank cell at the end of the last row.
		if ((itemSize & 1) == 1) {
			rowCount = itemSize / 2 + 1;
		} else {
			rowCount = itemSize / 2;
		}
		// 1dp divider line
		final int divHeight = AppUtils.dipToPx(context, 1);
		// row height scaled from the screen width
		final int itemHeight = (int) (AppUtils.getScreenWidth(context) * 225 / 2.0 / 240.0);

		LayoutInflater inflater = LayoutInflater.from(context);
		int index = 0;
		// Every row is itemHeight tall, which is the screen width × 225 / 480. On a 480 px wide
		// screen that is 480 × 225 / 2 / 240 = 225 px.
		for (int i = 0; i < rowCount; i++) {
			LinearLayout rowLayout = new LinearLayout(context);
			rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
			for (int j = 0; j < 2; j++) {
				// WRAP_CONTENT width with a weight of 1 makes the two cells of a row share its
				// width equally.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
				FrameLayout cell = new FrameLayout(context);
				cell.setLayoutParams(layoutParams);
				cell.setBackgroundResource(R.drawable.contact_entry_item_bg);
				View item;
				// Past the last entry, a filler cell with a hidden icon and blank text completes
				// the row. It gets no tag and no listener, so clicks on it do nothing.
				if (index >= itemSize) {
					item = inflater.inflate(R.layout.contact_entry_item, null);
					ImageView type = (ImageView) item
							.findViewById(R.id.iv_entry_icon);
					type.setVisibility(View.INVISIBLE);
					TextView title = (TextView) item
							.findViewById(R.id.tv_entry_title);
					title.setText("");
					TextView subtitle = (TextView) item
							.findViewById(R.id.tv_entry_subtitle);
					subtitle.setText("");
				} else {
					EntryItem entry = items.get(index);
					item = inflater.inflate(R.layout.contact_entry_item, null);
					ImageView type = (ImageView) item
							.findViewById(R.id.iv_entry_icon);
					type.setBackgroundResource(entry.type);

					TextView title = (TextView) item
							.findViewById(R.id.tv_entry_title);
					title.setText(entry.title);
					TextView subtitle = (TextView) item
							.findViewById(R.id.tv_entry_subtitle);
					if (TextUtils.isEmpty(entry.subtitle)) {
						subtitle.setText("");
					} else {
						subtitle.setText(entry.subtitle);
					}
					// Keeps the subtitle view of each counted entry for onResume. The contact
					// entry has no case here, so it never shows a count.
					switch (entry.type) {
					case R.drawable.icon_contact_office:
						officeCountView = subtitle;
						break;
					case R.drawable.icon_contact_parent:
						parentCountView = subtitle;
						break;
					case R.drawable.icon_contact_service:
						serviceCountView = subtitle;
						break;
					case R.drawable.icon_contact_talk:
						talkCountView = subtitle;
						break;
					case R.drawable.icon_contact_teacher:
						teacherCountView = subtitle;
						break;
					}
					// ContactEntryClickListener reads this tag to choose the screen to open.
					cell.setTag(entry);
					cell.setOnClickListener(entryClickListener);
				}
				cell.addView(item);
				rowLayout.addView(cell);
				// index advances for filler cells as well, so each row always holds exactly two
				// cells.
				index++;
			}
			listLayout.addView(rowLayout);
			// divider line
			View divider = new View(context);
			// A 1 dp divider follows every row, including the last, and the height calculation
			// below includes it.
			divider.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, divHeight));
			divider.setBackgroundResource(R.color.divide_line);
			listLayout.addView(divider);
		}
		// adjust the total height
		View backgroundSection = rootView.findViewById(R.id.sl_menu_section);
		// The cast requires sl_menu_section to sit in a RelativeLayout. With 3 rows of 225 px and
		// a 2 px divider, the height is (225 + 2) × 3 = 681 px.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundSection
				.getLayoutParams();
		layoutParams.height = (itemHeight + divHeight) * rowCount;
		backgroundSection.setLayoutParams(layoutParams);
	}

	private void setViewVisible(View view) {
		if (view.getVisibility() != View.VISIBLE)
			view.setVisibility(View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contactView = inflater.inflate(R.layout.fragment_contact, null);

		// Platform types 4 and 6 show only the enterprise directory, 5 shows teacher, parent and
		// the directory, and any other value shows teacher and parent. The talk, official-account
		// and service entries are appended in every case.
		int platformType = AppPreferences.getInstance().getInterPlatformType();
		List<EntryItem> entries = new ArrayList<EntryItem>();
		switch (platformType) {
		case 4:
		case 6:
			entries.add(new EntryItem(R.drawable.icon_contact_contact,
					"企业通讯录", ""));
			break;
		case 5:
			entries.add(new EntryItem(R.drawable.icon_contact_teacher,
					"教师", ""));
			entries.add(new EntryItem(R.drawable.icon_contact_parent,
					"家长", ""));
			entries.add(new EntryItem(R.drawable.icon_contact_contact,
					"企业通讯录", ""));
			break;
		default:
			entries.add(new EntryItem(R.drawable.icon_contact_teacher,
					"教师", ""));
			entries.add(new EntryItem(R.drawable.icon_contact_parent,
					"家长", ""));
			break;
		}
		entries.add(new EntryItem(R.drawable.icon_contact_talk, "讨论组", ""));
		entries.add(new EntryItem(R.drawable.icon_contact_office, "官方账号", ""));
		entries.add(new EntryItem(R.drawable.icon_contact_service, "服务号", ""));

		// getActivity() supplies the context used for dip conversion, screen width and inflation.
		populateEntries(getActivity(), (ViewGroup) contactView, entries);
		return contactView;
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(logTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(logTag);
		UserPreferences userPreferences = UserPreferences.getInstance();
		// Counts are re-read from UserPreferences on every resume, so changes made while the tab
		// was away are shown on return.
		if (null != teacherCountView) {
			setViewVisible(teacherCountView);
			// For example, a stored teacher count of 12 is shown as 12位老师.
			teacherCountView.setText(new StringBuilder().append(
					userPreferences.getContactTeacherCount()).append("位老师")
					.toString());
		}
		if (null != parentCountView) {
			setViewVisible(parentCountView);
			parentCountView.setText(new StringBuilder()
					.append(userPreferences.getContactParentCount()).append(
							"位家长").toString());
		}
		if (null != talkCountView) {
			setViewVisible(talkCountView);
			talkCountView.setText(new StringBuilder().append(
					userPreferences.getContactTalkCount()).append("个讨论组")
					.toString());
		}
		if (null != officeCountView) {
			setViewVisible(officeCountView);
			officeCountView.setText(new StringBuilder().append(
					userPreferences.getContactOfficeCount()).append("个官方账号")
					.toString());
		}
		if (null != serviceCountView) {
			setViewVisible(serviceCountView);
			serviceCountView.setText(new StringBuilder().append(
					userPreferences.getContactServiceCount()).append("个服务账号")
					.toString());
		}
	}

}
