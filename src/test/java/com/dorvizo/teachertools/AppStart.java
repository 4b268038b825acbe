package com.dorvizo.teachertools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dorvizo.teachertools.activity.WelcomeActivity;

import org.junit.Test;
import stubserver.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start (README): starts the stand-in school server, runs the app from its launcher as
 * Android would, prints the screens it passes and saves a picture of the screen that waits for the
 * user in target/start.png.
 * Not part of the test run; started with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.start();
		AppHost host = new AppHost();
		Activity screen = host.launch();
		if (screen instanceof WelcomeActivity) {
			// first start: the user pages through the guide and taps its last page
			ViewPager pager = (ViewPager) screen.findViewById(R.id.welcome_viewpager);
			// The go button is tapped only after the pager sits on its last page, as a user would
			// reach it.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			// Runs the posted page change before the tap, so the tap hits the page now shown.
			shadowOf(Looper.getMainLooper()).idle();
			screen = host.tap(R.id.btn_welcome_go);
		}
		// Taken after the guide branch, so the picture shows the screen that waits for the user,
		// not the guide.
		File png = host.screenshot(new File("target/start.png"));
		System.out.println("screens: " + host.passed);
		System.out.println("waiting for the user on " + screen.getClass().getSimpleName() + ", picture: " + png.getAbsolutePath());
	}
}
