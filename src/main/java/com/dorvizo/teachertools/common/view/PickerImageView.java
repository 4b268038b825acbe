/*
 * A square ImageView for picker grids that darkens itself while selected.
 */
package com.dorvizo.teachertools.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 媒体选择网格里的缩略图：宽高相等，选中时盖一层半透明遮罩
 */
public class PickerImageView extends ImageView {

	private static final int SELECTED_MASK = 0x80000000;

	public PickerImageView(Context context) {
		super(context);
	}

	public PickerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PickerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度跟随宽度
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSelected()) {
			// Drawn after the image so it lies on top; the color is black with alpha 0x80, about
			// half opaque.
			canvas.drawColor(SELECTED_MASK);
		}
	}
}
