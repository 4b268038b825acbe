package com.dorvizo.teachertools.activity.online.pps.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形按钮外的环形进度(0..100)，按钮图标用背景设置
 */
public class CircleProgress extends View {

	private int mMainProgress;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		mPaint.setColor(0xff2e79f9);
	}

	public int getMainProgress() {
		return mMainProgress;
	}

	public void setMainProgress(int progress) {
		mMainProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mMainProgress > 0) {
			float half = mPaint.getStrokeWidth() / 2;
			mOval.set(half, half, getWidth() - half, getHeight() - half);
			canvas.drawArc(mOval, -90, 360f * mMainProgress / 100, false, mPaint);
		}
	}
}
