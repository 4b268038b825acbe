// Stand-in for the pull-to-refresh ListView of com.raltadex.dorvizo2: pulling down past the top
// calls the refresh listener once until onRefreshComplete.
package com.raltadex.dorvizo2.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 下拉超过这个距离(px)才刷新 */
	private static final int PULL_DISTANCE = 80;

	private OnRefreshListener refreshListener;
	private boolean refreshing;
	private float startY = -1;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && ev.getY() - startY > PULL_DISTANCE && !refreshing && refreshListener != null) {
				refreshing = true;
				refreshListener.onRefresh();
			}
			startY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
