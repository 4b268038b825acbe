package com.dorvizo.teachertools.activity.online.pps.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音播放进度：从12点方向顺时针画弧，进度以角度计(0..360)
 */
public class RecordProgress extends View {

	private int mProgress;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();

	public RecordProgress(Context context) {
		this(context, null);
	}

	public RecordProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		mPaint.setColor(0xff2e79f9);
	}

	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(360, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = mPaint.getStrokeWidth() / 2;
		mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
				getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
		canvas.drawArc(mOval, -90, mProgress, false, mPaint);
	}
}
