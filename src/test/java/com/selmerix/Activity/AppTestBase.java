package com.selmerix.Activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selmerix.Impl.Impl;
import com.selmerix.tool.PullDownView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Points the app at the back end's stand-in (-Dbackend.site) and waits on its answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String DOCTOR_PHONE = "13800000001";
	protected static final String DOCTOR_PASSWORD = "123456";

	@Before
	public void pointAtBackEnd() {
		Impl.SITE = System.getProperty("backend.site", "http://127.0.0.1:8765/oserver/");
		Impl.userid = 0;
		Impl.token = null;
		ShadowToast.reset();
	}

	/** Runs the main looper until the condition holds; AsyncTasks and requests finish on their own threads. */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				shadowOf(Looper.getMainLooper()).idle();
				if (System.currentTimeMillis() > end) {
					fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitForToast(final String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	protected static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		if (!v.performClick()) {
			fail("nothing handles a click on " + activity.getResources().getResourceEntryName(id));
		}
	}

	/** The next screen the activity started, or null. */
	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Logs in through the login screen and returns the home screen that it opens, its lists loaded. */
	protected static MainActivity loginToHome() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_passname, DOCTOR_PHONE);
		type(login, R.id.login_password, DOCTOR_PASSWORD);
		click(login, R.id.login_now);
		waitFor(() -> login.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next(login)).setup().get();
		waitFor(() -> rows(main) != null);
		return main;
	}

	/** Holds AsyncTasks back until {@link #runTasks}, so a test can act while a request is still under way. */
	protected static PausedExecutorService holdTasks() {
		PausedExecutorService tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		return tasks;
	}

	/** Runs the held tasks, and those their answers start, each answer handled on the main looper. */
	protected static void runTasks(PausedExecutorService tasks) {
		while (tasks.runAll() > 0) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Taps the footer (更多) of a screen's pull-down list. */
	protected static void more(Activity screen) {
		if (!((View) screen.findViewById(R.id.pulldown_footer_text).getParent()).performClick()) {
			fail("the footer takes no tap");
		}
	}

	/** The adapter behind a screen's pull-down list (without its footer), or null before the first page. */
	protected static ListAdapter rows(Activity activity) {
		ListAdapter adapter = ((PullDownView) activity.findViewById(R.id.pull_down_view)).getListView().getAdapter();
		return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	protected static boolean loggedIn() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("userid", 0) != 0;
	}

	/** The newest verification code the back end logged for this number (its SMS stand-in). */
	protected static String loggedCode(String mobile) throws Exception {
		Matcher m = Pattern.compile("verification code for " + mobile + ": (\\d+)").matcher(backendLog());
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** What the back end's stand-in has logged so far. */
	protected static String backendLog() throws Exception {
		return new String(Files.readAllBytes(Paths.get(System.getProperty("backend.log", ".services/backend.log"))), "UTF-8");
	}
}
