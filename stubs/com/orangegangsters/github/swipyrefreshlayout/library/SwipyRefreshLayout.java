// Stands in for the SwipyRefreshLayout library: a layout around one list. Pulling the list down at
// its top (or up at its bottom) further than PULL_DISTANCE_DP, where setDirection allows that end,
// shows a progress indicator at that end and calls onRefresh(TOP or BOTTOM);
// setRefreshing(false) hides it again.
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipyRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh(SwipyRefreshLayoutDirection direction);
	}

	// how far the list must follow the finger (half the finger's way) to refresh
	private static final int PULL_DISTANCE_DP = 64;

	private SwipyRefreshLayoutDirection mDirection = SwipyRefreshLayoutDirection.TOP;
	private OnRefreshListener mListener;
	private boolean mRefreshing;
	private ProgressBar mProgress;

	private int touchSlop;
	private float pullDistance;
	private float downY;
	private SwipyRefreshLayoutDirection pulling;

	public SwipyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
		mProgress = new ProgressBar(context);
		mProgress.setVisibility(View.GONE);
		mProgress.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// above the list, which is the first child
		addView(mProgress);
	}

	public void setDirection(SwipyRefreshLayoutDirection direction) {
		mDirection = direction;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		mProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			pulling = pullDirection(ev.getY() - downY);
			return pulling != null;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = null;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pulling == null) {
				pulling = pullDirection(dy);
			}
			if (pulling == SwipyRefreshLayoutDirection.TOP) {
				getChildAt(0).setTranslationY(Math.max(0, dy) / 2);
			} else if (pulling == SwipyRefreshLayoutDirection.BOTTOM) {
				getChildAt(0).setTranslationY(Math.min(0, dy) / 2);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			SwipyRefreshLayoutDirection pulled = pulling;
			pulling = null;
			getChildAt(0).setTranslationY(0);
			if (pulled != null && ev.getActionMasked() == MotionEvent.ACTION_UP
					&& Math.abs(dy) / 2 > pullDistance) {
				((LayoutParams) mProgress.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL
						| (pulled == SwipyRefreshLayoutDirection.TOP ? Gravity.TOP : Gravity.BOTTOM);
				mProgress.requestLayout();
				setRefreshing(true);
				if (mListener != null) {
					mListener.onRefresh(pulled);
				}
			}
			return true;
		}
		return false;
	}

	// the end being pulled, or null: the list must be scrolled to that end and the end allowed
	private SwipyRefreshLayoutDirection pullDirection(float dy) {
		View list = getChildAt(0);
		if (dy > touchSlop && mDirection != SwipyRefreshLayoutDirection.BOTTOM
				&& !list.canScrollVertically(-1)) {
			return SwipyRefreshLayoutDirection.TOP;
		}
		if (dy < -touchSlop && mDirection != SwipyRefreshLayoutDirection.TOP
				&& !list.canScrollVertically(1)) {
			return SwipyRefreshLayoutDirection.BOTTOM;
		}
		return null;
	}
}
