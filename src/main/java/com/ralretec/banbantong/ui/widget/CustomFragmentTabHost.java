package com.ralretec.banbantong.ui.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/*******************************************************************************
名称		：CustomFragmentTabHost.java
描述		：以Fragment为页面的TabHost（FragmentTabHost的设计）：切换标签时隐藏旧页面、
		  显示新页面，页面的视图保留不重建（Fragment的onHiddenChanged会被调用）
********************************************************************************/
public class CustomFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener,
		TabHost.TabContentFactory {

	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private Context context;
	private FragmentManager manager;
	private int containerId;
	private TabInfo lastTab;
	private boolean attached;

	public CustomFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param containerId：页面Fragment所在的容器
	 */
	public void setup(Context context, FragmentManager manager, int containerId) {
		setup();
		this.context = context;
		this.manager = manager;
		this.containerId = containerId;
		setOnTabChangedListener(this);
	}

	public void addTab(TabSpec spec, Class<?> clazz) {
		spec.setContent(this);
		TabInfo info = new TabInfo(spec.getTag(), clazz);
		if (attached) {
			// A fragment restored from a saved state stays hidden until its tab is chosen.
			info.fragment = manager.findFragmentByTag(info.tag);
			if (info.fragment != null && !info.fragment.isHidden()) {
				manager.beginTransaction().hide(info.fragment).commit();
			}
		}
		tabs.add(info);
		addTab(spec);
	}

	/**
	 * The tab content is the fragment container, so each tab only gets an empty view.
	 */
	@Override
	public View createTabContent(String tag) {
		return new View(context);
	}

	@Override
	public void onTabChanged(String tabId) {
		if (attached) {
			FragmentTransaction ft = doTabChanged(tabId, null);
			if (ft != null) {
				ft.commit();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		String currentTab = getCurrentTabTag();
		FragmentTransaction ft = null;
		// Fragments the manager kept (after a restore) are found again; all but the current one
		// are hidden.
		for (TabInfo tab : tabs) {
			tab.fragment = manager.findFragmentByTag(tab.tag);
			if (tab.fragment != null && !tab.fragment.isHidden()) {
				if (tab.tag.equals(currentTab)) {
					lastTab = tab;
				} else {
					if (ft == null) {
						ft = manager.beginTransaction();
					}
					ft.hide(tab.fragment);
				}
			}
		}
		attached = true;
		ft = doTabChanged(currentTab, ft);
		if (ft != null) {
			ft.commit();
			manager.executePendingTransactions();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.curTab = getCurrentTabTag();
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		setCurrentTabByTag(saved.curTab);
	}

	private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
		TabInfo newTab = null;
		for (TabInfo tab : tabs) {
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		if (newTab == null) {
			throw new IllegalStateException("No tab known for tag " + tabId);
		}
		if (lastTab != newTab) {
			if (ft == null) {
				ft = manager.beginTransaction();
			}
			if (lastTab != null && lastTab.fragment != null) {
				ft.hide(lastTab.fragment);
			}
			if (newTab.fragment == null) {
				newTab.fragment = Fragment.instantiate(context, newTab.clazz.getName(), newTab.args);
				ft.add(containerId, newTab.fragment, newTab.tag);
			} else {
				ft.show(newTab.fragment);
			}
			lastTab = newTab;
		}
		return ft;
	}

	static class SavedState extends BaseSavedState {

		public static final Parcelable.Creator CREATOR = new TabHostStateCreator();
		String curTab;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			curTab = in.readString();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeString(curTab);
		}
	}
}
