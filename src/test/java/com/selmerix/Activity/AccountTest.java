/*
 * Drives the login, password-reset and registration screens under Robolectric and checks toasts,
 * the stored "userid" preference and the next started intent. A started screen is never launched
 * by itself, so each test builds the next activity from the intent that next() returns. waitFor
 * pumps the main looper until the server's answer has been handled. The reset test reads the
 * texted code from the back end log through loggedCode.
 */
package com.selmerix.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Log in, password reset, registration. */
public class AccountTest extends AppTestBase {

	@Test
	public void loginOpensHomeAndStoresTheLogin() {
		MainActivity main = loginToHome();
		// loggedIn is true only when a nonzero "userid" preference was written from the login
		// answer.
		assertTrue(loggedIn());
		// loginToHome only waits for an adapter, so a count above zero also shows the first page
		// has rows.
		assertTrue(rows(main).getCount() > 0);
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAreRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_now);
		// Empty fields are refused before any request, so the toast is read at once without
		// waiting.
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_passname, DOCTOR_PHONE);
		type(login, R.id.login_password, "wrong");
		click(login, R.id.login_now);
		// This toast carries the server's message, so the test polls until the answer has been
		// handled.
		waitForToast("手机号或密码错误");
		assertFalse(login.isFinishing());
		assertFalse(loggedIn());
	}

	@Test
	public void passwordResetWithTheTextedCodeThenLogin() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_forget);
		FindActivity find = Robolectric.buildActivity(FindActivity.class, next(login)).setup().get();

		// This number has ten digits and is refused locally, so no code is sent and the toast is
		// immediate.
		type(find, R.id.input_number, "1380000000");
		click(find, R.id.get_yanzheng);
		assertEquals("输入的手机号有误，请仔细查看下。", ShadowToast.getTextOfLatestToast());

		// The code already logged for this number is noted, so the wait below only ends on a new
		// code. On a first run it is null, and any logged code ends the wait.
		String before = loggedCode("13800000002");
		type(find, R.id.input_number, "13800000002");
		click(find, R.id.get_yanzheng);
		waitFor(() -> loggedCode("13800000002") != null && !loggedCode("13800000002").equals(before));

		String password = "pw" + System.nanoTime();
		// Picks a code that surely differs from the real one: if the logged code is "000000" then
		// "111111" is typed, otherwise "000000".
		type(find, R.id.input_yanzheng, "000000".equals(loggedCode("13800000002")) ? "111111" : "000000");
		type(find, R.id.input_newpassword, password);
		click(find, R.id.tijiao);
		waitForToast("验证码错误");

		// The same screen is retried with the real code, and the new password is kept.
		type(find, R.id.input_yanzheng, loggedCode("13800000002"));
		click(find, R.id.tijiao);
		waitForToast("密码重置成功！");
		assertTrue(find.isFinishing());

		// The original login screen is still open and takes the new password.
		type(login, R.id.login_passname, "13800000002");
		type(login, R.id.login_password, password);
		click(login, R.id.login_now);
		waitFor(() -> login.isFinishing());
		// A finished login that starts MainActivity shows the reset password was accepted.
		assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
	}

	@Test
	public void registrationLoadsTheRegistrationPage() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_register);
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, next(login)).setup().get();
		String url = shadowOf((WebView) regist.findViewById(R.id.regist_webview)).getLastLoadedUrl();
		assertNotNull(url);
		assertTrue(url.contains("regist"));
		// Loading the page starts no further screen.
		assertNull(next(regist));
	}
}
