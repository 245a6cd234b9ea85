/*
 * Toggles a MultiDirectionSlidingDrawer on each click: closes it when it is expanded and opens it
 * otherwise, reading the drawer's shared locked and expanded fields directly.
 */
package com.ralretec.banbantong.ui.widget;

import android.view.View;

/*******************************************************************************
名称		：DrawerClickListener.java
描述		：抽屉栏的点击监听器类
********************************************************************************/
final class DrawerClickListener implements View.OnClickListener
{
	final MultiDirectionSlidingDrawer drawer;

	/**
	 * 构造函数（过程）
	 * @param drawer：当前的多方向滑动抽屉栏
	 */
	DrawerClickListener(MultiDirectionSlidingDrawer drawer)
	{
		this.drawer = drawer;
	}

	@Override
	public final void onClick(View view)
	{
		// A locked drawer ignores clicks entirely.
		if (!this.drawer.locked)
		{
			if (this.drawer.expanded)
				this.drawer.close();
			else
				this.drawer.open();
		}
	}
}
