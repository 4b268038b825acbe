package com.dorvizo.teachertools.activity.online.pps.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：先按ImageView原样画到缓存位图，再以圆角矩形画出
 */
public class RoundImageView extends ImageView {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap mBuffer;
	private RectF mRect = new RectF();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 用带图片着色器的画笔画出形状，默认8dp圆角矩形
	 */
	protected void drawShape(Canvas canvas, Paint paint, int w, int h) {
		float r = 8 * getResources().getDisplayMetrics().density;
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (getDrawable() == null || w == 0 || h == 0) {
			return;
		}
		if (mBuffer == null || mBuffer.getWidth() != w || mBuffer.getHeight() != h) {
			mBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		mBuffer.eraseColor(Color.TRANSPARENT);
		super.onDraw(new Canvas(mBuffer));
		mPaint.setShader(new BitmapShader(mBuffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		drawShape(canvas, mPaint, w, h);
	}
}
