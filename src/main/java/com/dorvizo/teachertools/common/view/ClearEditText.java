/*
 * An EditText that shows a clear icon as its right compound drawable only while it has focus and
 * holds text, and that empties itself when a touch is released over that icon. Text changes, which
 * it watches as its own TextWatcher, and focus changes both recompute the icon through
 * updateClearIcon. setIsvisibleClearDrawable can turn the icon off entirely.
 */
package com.dorvizo.teachertools.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dorvizo.teachertools.R;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText implements TextWatcher {

	private Drawable mClearDrawable;
	/** 为false时始终不显示清除图标 */
	private boolean mIsVisibleClear = true;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 布局里设置了drawableRight时用它，否则用默认图标
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.clear_icon);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so without this the icon
		// would have an empty area and not show.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		addTextChangedListener(this);
		setClearIconVisible(false);
	}

	public void setIsvisibleClearDrawable(boolean visible) {
		mIsVisibleClear = visible;
		updateClearIcon();
	}

	private void updateClearIcon() {
		setClearIconVisible(isFocused() && getText().length() > 0);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable right = (visible && mIsVisibleClear) ? mClearDrawable : null;
		Drawable[] ds = getCompoundDrawables();
		// Only the right slot changes; the left, top and bottom drawables are kept.
		setCompoundDrawables(ds[0], ds[1], right, ds[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起的位置落在右侧图标区域内即清空
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// With width 600, right padding 20 and a 40-pixel icon, a release at x from 540 to 580
			// clears the text; the check runs only while the icon is shown.
			int right = getWidth() - getPaddingRight();
			if (event.getX() <= right && event.getX() >= right - mClearDrawable.getBounds().width()) {
				// Clearing fires onTextChanged, which hides the icon again.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		updateClearIcon();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
