/*
 * Draws a fixed 300x40 pixel scale of mTotalSize+1 evenly spaced 2-pixel ticks across a horizontal
 * line, with the tick at mPosition drawn red and full height; each setter calls invalidate so the
 * next onDraw uses the new value.
 */
package com.dorvizo.teachertools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
	private Paint mPaint;
	private final static int mWidth = 300;
	private final static int mHeight = 40;
	private int mPosition;
	private int mTotalSize;
	
	public ProgressView(Context context){
		this(context,null);
	}
	public ProgressView(Context context,AttributeSet attrs){
		super(context,attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	public void setPosition(int position){
		mPosition = position;
		invalidate();
	}
	public void setTotalSize(int totalsize){
		mTotalSize = totalsize;
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// A zero total draws nothing, which also keeps the division below from using zero.
		if(mTotalSize==0){
			return;
		}		
		
		// Clear the canvas to transparent
		canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);		
		
		mPaint.setColor(Color.parseColor(getResources().getString(android.R.color.darker_gray)));
		canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
		
		mPaint.setColor(Color.BLACK);
		canvas.drawRect(0, mHeight/2-1, mWidth, mHeight/2+1, mPaint);
		
		// For example, mTotalSize=4 gives five ticks and leftw=10, so cw=72.5 and the ticks start
		// at 0, 74.5, 149, 223.5 and 298.
		int leftw = (mTotalSize+1)*2;
		float cw = (mWidth-leftw)/(mTotalSize*1.0f);
		for(int i=0;i<=mTotalSize;i++){
			float startx = i*(2.0f+cw);
			float endx = i*(2.0f+cw)+2.0f;
			float y = mHeight/3.0f;
			// A position outside 0..mTotalSize leaves every tick black.
			if(mPosition==i){
				mPaint.setColor(Color.RED);
				canvas.drawRect(startx, 0, endx, mHeight, mPaint);
			}else{
				mPaint.setColor(Color.BLACK);
				canvas.drawRect(startx, y, endx, mHeight/2, mPaint);
			}			
		}		
		
	}

}
