// Stands in for SwipeMenuListView's SwipeMenuItem: one menu button (background colour or drawable,
// width in px, icon, title).
package com.magic.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

	private Context mContext;
	private int background;
	private int width;
	private int icon;
	private String title;
	private int titleColor;
	private int titleSize;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	// a colour or a drawable resource
	public void setBackground(int resId) {
		this.background = resId;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIcon(int resId) {
		this.icon = resId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	// in sp
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	Drawable getBackground() {
		return background == 0 ? null : mContext.getDrawable(background);
	}

	int getWidth() {
		return width;
	}

	Drawable getIcon() {
		return icon == 0 ? null : mContext.getDrawable(icon);
	}

	String getTitle() {
		return title;
	}

	int getTitleColor() {
		return titleColor;
	}

	int getTitleSize() {
		return titleSize;
	}
}
