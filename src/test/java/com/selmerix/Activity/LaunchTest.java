/*
 * Checks the launch path without a stored login: a fresh MainActivity starts LoginActivity and
 * finishes itself, and the login screen shows its phone and password fields. It uses its own
 * Robolectric runner rather than AppTestBase, so no back end address, login or toast state is set.
 */
package com.selmerix.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherWithoutLoginOpensLoginScreen() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Intent next = Shadows.shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Home finishes itself, so Back does not return to it before login.
		assertTrue(main.get().isFinishing());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertNotNull((EditText) login.findViewById(R.id.login_passname));
		assertNotNull((EditText) login.findViewById(R.id.login_password));
	}
}
