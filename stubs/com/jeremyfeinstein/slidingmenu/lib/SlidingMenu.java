// Stands in for the SlidingMenu library's drawer: a FrameLayout put into the activity's window that
// holds the activity's content and, behind it at the left, the menu. Showing the menu moves the
// content right by the behind width; a touch on the uncovered content, or a swipe to the left,
// closes it. With TOUCHMODE_FULLSCREEN a swipe to the right over the content opens it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;

	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public static final int SLIDING_CONTENT = 1;

	// Only LEFT is used, so the menu always sits at the left.
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_NONE;
	private int behindWidth;
	private float fadeDegree;
	private boolean menuShowing;

	private FrameLayout menuHolder;
	private FrameLayout contentHolder;

	private int touchSlop;
	private float downX;
	private float downY;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		menuHolder = new FrameLayout(context);
		menuHolder.setVisibility(View.INVISIBLE);
		addView(menuHolder, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.LEFT));
		contentHolder = new FrameLayout(context);
		addView(contentHolder, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setBehindWidth(int behindWidth) {
		this.behindWidth = behindWidth;
		menuHolder.getLayoutParams().width = behindWidth;
		menuHolder.requestLayout();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	// Only SLIDING_CONTENT is used: the views the activity has set as its content move into the
	// drawer, and the drawer takes their place in the window.
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (contentParent.getChildCount() > 0) {
			View child = contentParent.getChildAt(0);
			contentParent.removeViewAt(0);
			contentHolder.addView(child);
		}
		contentParent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int res) {
		setMenu(LayoutInflater.from(getContext()).inflate(res, menuHolder, false));
	}

	public void setMenu(View view) {
		menuHolder.removeAllViews();
		menuHolder.addView(view);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		menuShowing = true;
		setContentOffset(behindWidth);
	}

	public void showContent() {
		menuShowing = false;
		setContentOffset(0);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	private void setContentOffset(float offset) {
		contentHolder.setTranslationX(offset);
		menuHolder.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
		if (behindWidth > 0) {
			// the menu fades in as it is uncovered
			menuHolder.setAlpha(1 - fadeDegree * (1 - offset / behindWidth));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			return menuShowing && downX >= contentHolder.getTranslationX();
		case MotionEvent.ACTION_MOVE:
			if (canDrag(ev)) {
				dragging = true;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return menuShowing || touchModeAbove == TOUCHMODE_FULLSCREEN;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && canDrag(ev)) {
				dragging = true;
			}
			if (dragging) {
				float offset = (menuShowing ? behindWidth : 0) + ev.getX() - downX;
				setContentOffset(Math.max(0, Math.min(behindWidth, offset)));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				if (contentHolder.getTranslationX() > behindWidth / 2) {
					showMenu();
				} else {
					showContent();
				}
			} else if (menuShowing && downX >= contentHolder.getTranslationX()) {
				showContent();
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (menuShowing) {
				showMenu();
			} else {
				showContent();
			}
			dragging = false;
			return true;
		}
		return false;
	}

	private boolean canDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
			return false;
		}
		return menuShowing ? dx < 0 : touchModeAbove == TOUCHMODE_FULLSCREEN && dx > 0;
	}
}
