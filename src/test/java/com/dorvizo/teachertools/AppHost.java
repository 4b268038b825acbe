package com.dorvizo.teachertools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorvizo.teachertools.common.data.model.School;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Android's part for the app under Robolectric: installs it with its permissions granted,
 * starts the launcher activity, and follows every activity the app starts until a screen waits
 * for the user.
 */
public class AppHost {

	/**
	 * Simple class names of every activity started, in start order.
	 */
	public final List<String> passed = new ArrayList<String>();
	private final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();
	public Activity current;

	public AppHost() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric makes a new application for each test; the app keeps its first one statically
		TTApplication.mApplication = (TTApplication) app;
		// The static cached preferences are cleared so values tied to an earlier test's
		// application are not reused.
		java.lang.reflect.Field prefs = TTApplication.class.getDeclaredField("mSharedPreferences");
		prefs.setAccessible(true);
		prefs.set(null, null);
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		// Granting every requested permission keeps runtime permission checks from stopping the
		// flow.
		shadowOf(app).grantPermissions(info.requestedPermissions);
	}

	/** Starts the manifest's launcher activity and follows the app until a screen waits. */
	public Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return follow(launcher);
	}

	/** Starts the given intent as the host would and follows the app until a screen waits. */
	@SuppressWarnings("unchecked")
	public Activity follow(Intent intent) throws Exception {
		while (intent != null) {
			// The intent must name a component. next() hands back only such intents, and the
			// launcher intent has one.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			controllers.add(c);
			current = c.get();
			passed.add(cls.getSimpleName());
			// The loop ends when next() finds no started activity within its rounds.
			intent = next();
		}
		return current;
	}

	/** Runs the main looper (and its delayed tasks) and returns the next activity the app started. */
	public Intent next() {
		Application app = RuntimeEnvironment.getApplication();
		// This runs up to 60 rounds of 500 ms looper time, about 30 s in all. Each round also
		// sleeps 25 ms of real time.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			try {
				Thread.sleep(25); // lets the app's background threads (requests) answer
			} catch (InterruptedException e) {
			}
			// Started intents without a component are taken off the queue and skipped.
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null && started.getComponent() != null)
				return started;
		}
		return null;
	}

	/**
	 * On the login screen: takes the school as the school chooser hands it back, types the name
	 * and password, accepts the agreement and taps login; follows the app until a screen waits.
	 */
	public Activity login(String schoolId, String schoolName, String schoolUrl, String user, String pwd) throws Exception {
		School school = new School();
		school.setId(schoolId);
		school.setName(schoolName);
		school.setUrl(schoolUrl);
		// The chooser is not run. Its start intent is taken off the queue and answered with 1003
		// and the school, as LoginSelectAreaActivity would.
		current.findViewById(R.id.tv_choose).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(current).receiveResult(chooser, 1003, new Intent().putExtra("school", school));
		((EditText) current.findViewById(R.id.edUserName)).setText(user);
		((EditText) current.findViewById(R.id.edUserPwd)).setText(pwd);
		((CheckBox) current.findViewById(R.id.cb_autologin_2)).setChecked(true);
		return tap(R.id.btn_login);
	}

	/** Logs in as the seeded teacher1 of school 1001 (stubs/server/seed.json). */
	public Activity loginTeacher1() throws Exception {
		return login("1001", "北京海淀实验学校", "http://school1.example/web/", "teacher1", "123456");
	}

	/** Taps the view with this id on the current screen and follows the app until a screen waits. */
	public Activity tap(int id) throws Exception {
		// Only visible views are searched, so a pager's hidden pages are passed over.
		View view = shown(current.getWindow().getDecorView(), id);
		if (view == null)
			throw new AssertionError("no view " + current.getResources().getResourceEntryName(id) + " on " + current.getClass().getSimpleName());
		view.performClick();
		Intent started = next();
		// When nothing new starts, the same screen is returned.
		return started == null ? current : follow(started);
	}

	/** The view with this id that the user can see (a pager keeps other pages' views too). */
	public static View shown(View root, int id) {
		// isShown is false when the view or any ancestor is not visible. The first match in
		// depth-first order wins.
		if (root.getId() == id && root.isShown())
			return root;
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = shown(group.getChildAt(i), id);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Ends every activity it started, as when the user leaves the app. */
	public void close() {
		for (ActivityController<? extends Activity> c : controllers) {
			// Activities are ended in start order.
			if (!c.get().isDestroyed())
				c.pause().stop().destroy();
		}
		controllers.clear();
	}

	/**
	 * Draws the current screen at 720×1280 into target/screens/name.png and fails unless each view with
	 * these ids shows something there, with a size, inside the window.
	 */
	public void assertShown(String name, int... ids) throws Exception {
		// The screenshot also lays out the screen at 720×1280, so the sizes and positions checked
		// below come from that layout.
		screenshot(new File("target/screens/" + name + ".png"));
		for (int id : ids) {
			View v = shown(current.getWindow().getDecorView(), id);
			String what = current.getResources().getResourceEntryName(id) + " on " + name;
			if (v == null)
				throw new AssertionError(what + " is not shown");
			int[] at = new int[2];
			v.getLocationInWindow(at);
			// Only the right and bottom edges are checked. For example, a view at y 1200 with
			// height 100 ends at 1300 and fails.
			if (v.getWidth() == 0 || v.getHeight() == 0 || at[0] + v.getWidth() > 720 || at[1] + v.getHeight() > 1280)
				throw new AssertionError(what + " has no room: " + v.getWidth() + "×" + v.getHeight() + " at " + at[0] + "," + at[1]);
			// An ImageView passes with either a drawable or a background.
			if (v instanceof ImageView && ((ImageView) v).getDrawable() == null && v.getBackground() == null)
				throw new AssertionError(what + " shows no image");
		}
	}

	/** Draws the current screen into a PNG file. */
	public File screenshot(File file) throws Exception {
		View root = current.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the folders are created as needed.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
