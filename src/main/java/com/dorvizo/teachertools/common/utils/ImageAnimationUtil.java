/*
 * Plays frame animations on ImageViews through one shared builder instance and caches each
 * animation per view and per activity. init must be called from the Application first: it stores
 * the context and registers lifecycle callbacks that track live activities, giving each activity
 * its own view-to-animation map. load, setDuration and setOneShot set state on the shared
 * instance, and that state persists across calls. into then builds or reuses the animation for the
 * top activity and restarts it. Destroying an activity stops and drops all of its animations.
 */
package com.dorvizo.teachertools.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ImageAnimationUtil {

	private static ImageAnimationUtil util = new ImageAnimationUtil();

	private static Context mContext;

	/**
	 * Frame resource ids set by load; they are read only when into first builds an animation for a
	 * view.
	 */
	private int[] imgs;
	private boolean isOnce = false;

	private int duration = 500;

	/**
	 * 存储各Activity的动画管理器
	 */
	private static Map<Activity, Map<ImageView, AnimationDrawable>> managerMap = new HashMap<Activity, Map<ImageView, AnimationDrawable>>();

	/**
	 * Activities in creation order; the last entry is the fallback when the weakly held top
	 * activity is gone.
	 */
	private static List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Last created or resumed activity, held weakly so it can still be collected.
	 */
	private static WeakReference<Activity> activityWeakReference;

	private ImageAnimationUtil() {

	}

	public static ImageAnimationUtil getInstance() {

		return util;
	}
	/**
	 * 初始化
	 * 在Application的onCreate() 中使用
	 */
	public void init(Application application) {
		mContext = application;
		application
		.registerActivityLifecycleCallbacks(new InnerManager());
	}

	/**
	 * 传入包含帧动画的资源
	 */

	public ImageAnimationUtil load(int[] resId) {
		imgs = resId;
		return util;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public synchronized void into(ImageView iv) {
		if (mContext == null) {
			throw new NullPointerException("未在application中初始化");
		}
		// Does nothing before load, for a null view, or before any activity has been created.
		if (imgs == null || iv == null || activities.size() <= 0) {
			return;
		}

		Activity activity = getTopActivity();

		Map<ImageView, AnimationDrawable> animationMap = managerMap
				.get(activity);
		// There is no map when the top activity was never registered or has already been
		// destroyed, so nothing plays.
		if (animationMap == null) {
			return;
		}

		AnimationDrawable animation = animationMap.get(iv);

		// An animation is built once per view, so later load or setDuration calls do not change
		// one that is already cached.
		if (animation == null) {
			animation = new AnimationDrawable();
			Drawable drawable;
			for (int i = 0; i < imgs.length; i++) {
				drawable = mContext.getResources().getDrawable(imgs[i]);
				animation.addFrame(drawable, duration);
			}
			animationMap.put(iv, animation);
		}
		// 存在动画停止动画
		stopAnimation(animation);

		// After the stop above, setting the background and calling start() replays the frames; the
		// one-shot flag is applied again on every call.
		iv.setBackground(animation);

		animation.setOneShot(isOnce);
		animation.start();
	}

	/**
	 * 是否执行一次
	 */

	public ImageAnimationUtil setOneShot(boolean isOnce) {
		this.isOnce = isOnce;
		return util;
	}

	public ImageAnimationUtil setDuration(int duration) {
		this.duration = duration;
		return util;
	}

	private static void stopAnimation(AnimationDrawable animation) {
		if (animation == null) {
			return;
		}
		if (animation.isRunning()) {
			animation.stop();
		}
	}

	/**
	 * 获取最近打开的一个Activity
	 */
	private Activity getTopActivity() {
		// Prefers the weakly held activity; once that is cleared, falls back to the newest tracked
		// activity, or null when none remain.
		Activity activity = activityWeakReference == null ? null : activityWeakReference.get();
		if (activity == null) {
			if (activities.size() > 0) {
				// 默认获取上次打开的Activity,没有的话，取集合中最后一个
				activity = activities.get(activities.size() - 1);
			} else {
				activity = null;
			}
		}
		return activity;
	}

	private static class InnerManager implements
			Application.ActivityLifecycleCallbacks {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			if (!activities.contains(activity)) {
				activities.add(activity);
			}
			activityWeakReference = new WeakReference<Activity>(activity);

			if (!managerMap.containsKey(activity)) {
				managerMap.put(activity, new HashMap<ImageView, AnimationDrawable>());
			}
		}

		@Override
		public void onActivityDestroyed(Activity activity) {

			// 移除Activity管理器
			if (managerMap.containsKey(activity)) {
				Map<ImageView, AnimationDrawable> animationMap = managerMap
						.get(activity);

				// Every animation is stopped before the map is cleared, so none keeps running for
				// a destroyed activity's views.
				for (ImageView view : animationMap.keySet()) {
					stopAnimation(animationMap.get(view));
				}

				animationMap.clear();
				managerMap.remove(activity);
			}

			if (activities.contains(activity)) {
				activities.remove(activity);
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity,
				Bundle activitySaved) {

		}

		@Override
		public void onActivityStopped(Activity activity) {
			
		}

		@Override
		public void onActivityStarted(Activity activity) {
			
		}

		@Override
		public void onActivityResumed(Activity activity) {
			activityWeakReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void onActivityPaused(Activity activity) {
			
		}
	}
}
