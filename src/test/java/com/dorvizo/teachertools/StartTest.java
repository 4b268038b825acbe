/*
 * Launches the app twice in one test. On the first start, the welcome guide's four pages lead from
 * the last page's button to login. On the second start, the app lands straight on login and keeps
 * the school data stored between the starts. host.passed records the same three screens both
 * times.
 */
package com.dorvizo.teachertools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dorvizo.teachertools.activity.LoginActivity;
import com.dorvizo.teachertools.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The app's start from its launcher: guide pages on the first start only, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsTheGuideSecondGoesStraightToLogin() throws Exception {
		AppHost host = new AppHost();
		Activity screen = host.launch();
		assertTrue(screen instanceof WelcomeActivity);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.welcome_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// Moves to the last of the four pages; idle() lets the change settle before the go button
		// is tapped.
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(host.tap(R.id.btn_welcome_go) instanceof LoginActivity);
		assertEquals(Arrays.asList("WelcomeActivity", "SplashActivity", "LoginActivity"), host.passed);
		// The host is closed before a second host launches the app.
		host.close();

		// the school chosen on the first start survives the second start
		TTApplication.getInstance().putSchoolBackupData("id_", "1001");
		AppHost again = new AppHost();
		assertTrue(again.launch() instanceof LoginActivity);
		assertEquals(Arrays.asList("WelcomeActivity", "SplashActivity", "LoginActivity"), again.passed);
		assertEquals("1001", TTApplication.getInstance().getSchoolBackupedData("id_"));
	}
}
