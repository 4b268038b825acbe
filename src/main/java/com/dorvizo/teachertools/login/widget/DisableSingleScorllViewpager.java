/*
 * A ViewPager that can block horizontal swipes in one direction or in both. setScrollble sets the
 * two direction flags. While both flags are true, dispatchTouchEvent hands every event straight to
 * the ViewPager. Otherwise it tracks the x position from the down event and swallows move events
 * that go the blocked way.
 */
package com.dorvizo.teachertools.login.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class DisableSingleScorllViewpager extends ViewPager {

	private boolean isCanScroll = true;
	private boolean isCanzuo = true;
	private boolean isCANyou = true;
	private float beforeX;
	public boolean isScrollble() {
		return isCanScroll;
	}

	public void setScrollble(boolean iscanzuo,boolean iscanyou) {
		Log.e("WXT", "类名===DisableSingleScorllView===方法名===setScrollble: ==左边==="+iscanzuo+"===右边==="+iscanyou);
		this.isCanzuo = iscanzuo;
		this.isCANyou = iscanyou;
	}

	public DisableSingleScorllViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DisableSingleScorllViewpager(Context context) {
		super(context);
	}

	 @Override
	 public boolean dispatchTouchEvent(MotionEvent ev) {
		 	if(isCanzuo && isCANyou){
		 		return super.dispatchTouchEvent(ev);
		 	}
		 	boolean b = true;
		 	switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				beforeX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// This is the x change since the last move that was let through, or since the down
				// event; for example, down at 300 and a move to 290 gives -10.
				float motionValue = ev.getX() - beforeX;
				Log.e("WXT", "类名===DisableSingleScorllView===方法名===dispatchTouchEvent: ==="+ev.getX()+"==="+beforeX+"==="+motionValue);
				// 被禁止方向的滑动直接消费掉，不交给ViewPager处理
				if(!isCanzuo && isCANyou){
					// With only isCanzuo false, a move of more than 7 px toward smaller x returns
					// true without reaching the ViewPager, so -10 is blocked and -5 passes.
					if(motionValue < -7){
						return b;
					}
				}else if(!isCANyou && isCanzuo){
					// With only isCANyou false, any move toward larger x is swallowed, with no
					// threshold.
					if(motionValue > 0){
						return b;
					}
				}else if(!isCANyou && !isCanzuo){
					return b;
				}
				// Only moves that get through update beforeX, so a blocked move keeps being
				// measured from the last position that passed.
				beforeX = ev.getX();
				break;
			}
	        return super.dispatchTouchEvent(ev);
	 }

}
