/*
 * Covers the personal area reached from FieldActivity: profile display, avatar upload, birthday
 * picking, the three text editors, the overview screen and its tabs, avatar loading in rating
 * rows, the usage guide, about, feedback and logout. Each test logs in and waits in @Before for
 * the nickname on FieldActivity. open() taps an entry, asserts which screen it started and builds
 * it. Effects on the server are checked by fetching the overview again through HttpUtil, or by
 * counting request lines in the back end log.
 */
package com.selmerix.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;
import com.selmerix.Activity.chat.util.XmppFunction;
import com.selmerix.Adapter.MyPingJiaAdapter;
import com.selmerix.Bean.MyzongheData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My field and its screens: personal info, its edits, overview, usage guide, about, feedback, logout. */
public class ProfileTest extends AppTestBase {

	private FieldActivity field;

	@Before
	public void openMyField() {
		loginToHome();
		field = Robolectric.buildActivity(FieldActivity.class).setup().get();
		waitFor(() -> text(field, R.id.field_nickname).length() > 0);
	}

	/**
	 * Fails unless the entry starts exactly this class. next() takes the intent, so a second call
	 * sees the following one.
	 */
	private <T extends Activity> T open(int entry, Class<T> screen) {
		click(field, entry);
		Intent intent = next(field);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static MyzongheData overview() {
		// Fetches the overview straight from the server without any screen, to see what was
		// stored.
		return new HttpUtil().getMyzonghe(Impl.SITE + Impl.my_field);
	}

	private static int requests(String path) throws Exception {
		// Splits the log on "POST /oserver/" + path + " ". The limit -1 keeps trailing empty
		// pieces, so n matches always give n + 1 pieces; for example, 2 matches give 3 pieces, and
		// 3 - 1 = 2. The trailing space stops a longer path with the same prefix from counting.
		return backendLog().split("POST /oserver/" + path + " ", -1).length - 1;
	}

	@Test
	public void myFieldShowsTheDoctorAndItsQrEntryOpensTheCard() {
		assertEquals("李明", text(field, R.id.field_nickname));
		assertEquals("上海妙肤医院", text(field, R.id.field_hospital));
		assertEquals("激光祛斑", text(field, R.id.field_project));
		open(R.id.field_erweima, SaoMiaoActivity.class);
		open(R.id.field_shoucang, MyShouCangActivity.class);
		open(R.id.field_huodong, MyHuoDongActivity.class);
	}

	@Test
	public void personalInfoShowsTheProfileUploadsANewAvatarAndShowsAPickedBirthday() throws Exception {
		click(field, R.id.field_geren);
		// Personal info is started for a result, so its intent is kept to hand the result back
		// later.
		Intent gerenIntent = shadowOf(field).getNextStartedActivityForResult().intent;
		MyGeRenActivity geren = Robolectric.buildActivity(MyGeRenActivity.class, gerenIntent).setup().get();
		waitFor(() -> text(geren, R.id.field_geren_nickname).length() > 0);
		assertEquals("李明", text(geren, R.id.field_geren_nickname));
		assertEquals("男", text(geren, R.id.field_geren_gender));
		assertEquals("110310000123", text(geren, R.id.field_geren_certificate_code));
		// A birthday the server lacks is shown with a placeholder text.
		assertEquals("未设置", text(geren, R.id.field_geren_birthday));

		click(geren, R.id.field_geren_shengri);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 2 is March, shown as "1990-03-07".
		picker.updateDate(1990, 2, 7);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "1990-03-07".equals(text(geren, R.id.field_geren_birthday)));

		String before = overview().avatar_image;
		click(geren, R.id.field_geren_touxiang);
		// Item 0 leads to an image pick, which is answered with a content URI. That answer makes
		// the screen start a crop.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(geren).getNextStartedActivityForResult().intent;
		shadowOf(geren).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(geren).getNextStartedActivityForResult().intent;
		// The crop is asked for a 64-pixel-wide result, and a 64 x 64 bitmap is returned in
		// "data".
		assertEquals(64, crop.getIntExtra("outputX", 0));
		shadowOf(geren).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
		waitForToast("头像上传成功！");
		// The stored avatar must differ from the one read before the upload.
		assertNotEquals(before, overview().avatar_image);

		// The overview requests are counted before leaving, so the reload that result 1 triggers
		// on FieldActivity shows up as a higher count.
		int reloads = requests("api/d/complex");
		click(geren, R.id.field_geren_backbtn);
		assertEquals(1, shadowOf(geren).getResultCode());
		shadowOf(field).receiveResult(gerenIntent, 1, null);
		waitFor(() -> requests("api/d/complex") > reloads);
	}

	@Test
	public void savedSpecialtyIntroductionAndPhilosophyShowInTheOverview() {
		// Built without an intent; the editors are reached through its entries.
		MyGeRenActivity geren = Robolectric.buildActivity(MyGeRenActivity.class).setup().get();
		String stamp = " " + System.nanoTime();
		// Each row holds the entry on this screen, the text field in its editor, and that editor's
		// save button.
		int[][] editors = { { R.id.field_geren_shancahng, R.id.help_feedback, R.id.textView1 },
				{ R.id.field_geren_jianjie, R.id.jianjie_ed, R.id.my_geren_baocun },
				{ R.id.field_geren_linian, R.id.linianed, R.id.linian_baocun } };
		for (int[] e : editors) {
			click(geren, e[0]);
			Intent intent = next(geren);
			@SuppressWarnings("unchecked")
			Activity editor = Robolectric.buildActivity((Class<? extends Activity>) classOf(intent), intent).setup().get();
			if (e[0] == R.id.field_geren_jianjie) {
				click(editor, e[2]);
				assertEquals("请输入您的简介内容", ShadowToast.getTextOfLatestToast());
			}
			// The entry id and the stamp make each of the three texts distinct and new on every
			// run.
			type(editor, e[1], "内容" + e[0] + stamp);
			click(editor, e[2]);
			// A finished editor means its save went through.
			waitFor(() -> editor.isFinishing());
		}

		MyZongHeActivity zonghe = Robolectric.buildActivity(MyZongHeActivity.class).setup().get();
		ListView intro = (ListView) zonghe.findViewById(R.id.field_zonghe_jieshao_list);
		// The intro list must show all 3 entries, keyed below by subtitle.
		waitFor(() -> intro.getAdapter() != null && intro.getAdapter().getCount() == 3);
		HashMap<String, String> shown = new HashMap<String, String>();
		for (int i = 0; i < 3; i++) {
			HashMap<?, ?> row = (HashMap<?, ?>) intro.getAdapter().getItem(i);
			shown.put((String) row.get("subtitle"), (String) row.get("desc"));
		}
		assertEquals("内容" + R.id.field_geren_shancahng + stamp, shown.get("专业擅长"));
		assertEquals("内容" + R.id.field_geren_jianjie + stamp, shown.get("个人简介"));
		assertEquals("内容" + R.id.field_geren_linian + stamp, shown.get("执医理念"));
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A started class that cannot be loaded fails the test as an assertion.
			throw new AssertionError(e);
		}
	}

	@Test
	public void overviewShowsCountsStarsAndItsThreeTabs() {
		MyZongHeActivity zonghe = open(R.id.field_zonghe, MyZongHeActivity.class);
		waitFor(() -> text(zonghe, R.id.field_zonghe_nickname).length() > 0);
		MyzongheData server = overview();
		// The answer count is compared with the server rather than a fixed number, while the like
		// and score counts below are fixed.
		assertEquals(String.valueOf(server.answer), text(zonghe, R.id.field_zonghe_answer));
		assertEquals("12", text(zonghe, R.id.field_zonghe_like));
		assertEquals("2", text(zonghe, R.id.field_zonghe_score_count));
		// the score 4 of 5: four red stars
		assertEquals(R.drawable.star_red, shadowOf(((ImageView) zonghe.findViewById(R.id.star4)).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.star_grey, shadowOf(((ImageView) zonghe.findViewById(R.id.star5)).getBackground()).getCreatedFromResId());

		// each tab tapped twice, its loads under way together, shows its rows once
		PausedExecutorService tasks = holdTasks();
		// Each row holds the tab button, its list, and the number of rows that tab must show.
		int[][] tabs = { { R.id.field_zonghe_jianjietv, R.id.field_zonghe_jieshao_list, 3 },
				{ R.id.field_zonghe_pingjiatv, R.id.field_zonghe_pingjia_list, 2 },
				{ R.id.field_zonghe_tuijiantv, R.id.field_zonghe_tuijian_list, 2 } };
		for (int[] tab : tabs) {
			click(zonghe, tab[0]);
			click(zonghe, tab[0]);
			runTasks(tasks);
			// The exact count shows that the second tap's answer did not add a second copy of the
			// rows.
			assertEquals(tab[2], ((ListView) zonghe.findViewById(tab[1])).getAdapter().getCount());
		}
		ListView projects = (ListView) zonghe.findViewById(R.id.field_zonghe_tuijian_list);
		assertEquals("激光祛斑", ((HashMap<?, ?>) projects.getAdapter().getItem(0)).get("name"));

		// another visit to the reviews starts no more request threads
		click(zonghe, R.id.field_zonghe_pingjiatv);
		runTasks(tasks);
		// Counts the dispatcher threads after one visit to the ratings tab, and requires another
		// visit to leave that count unchanged.
		long threads = volleyThreads();
		click(zonghe, R.id.field_zonghe_pingjiatv);
		runTasks(tasks);
		assertEquals(threads, volleyThreads());
	}

	private static long volleyThreads() {
		// Counts live Volley NetworkDispatcher threads. Starting a RequestQueue starts its own
		// dispatchers, so a new queue on each visit would raise this count.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
	}

	@Test
	public void aReusedReviewRowShowsItsOwnAvatarWhenTheOneItShowedBeforeArrivesLate() {
		ArrayList<HashMap<String, Object>> reviews = new ArrayList<HashMap<String, Object>>();
		// Both names carry nanoTime, so their image URLs are new and neither image is already
		// cached. Every field the adapter reads is filled.
		for (String name : new String[] { "late" + System.nanoTime(), "first" + System.nanoTime() }) {
			HashMap<String, Object> review = new HashMap<String, Object>();
			review.put("nickname", name);
			review.put("avatar_image", Impl.SITE + "images/" + name + ".png");
			review.put("datetime", 0L);
			review.put("project", "");
			review.put("desc", "");
			review.put("score_skill", 0);
			review.put("score_service", 0);
			review.put("score_result", 0);
			reviews.add(review);
		}
		// The adapter gets FieldActivity as its context, and no list holds its views.
		MyPingJiaAdapter adapter = new MyPingJiaAdapter(reviews, field);
		ImageView first = avatar(adapter.getView(1, null, null));
		Drawable placeholder = first.getDrawable();
		// Row 1's avatar loads first, and the test waits until the placeholder is replaced.
		waitForImage(() -> first.getDrawable() != placeholder);

		// a row asks for the late avatar, then is reused for the one already loaded
		View reused = adapter.getView(0, null, null);
		// The row built for position 0 has requested the late image and is now reused for position
		// 1, whose image is loaded already.
		adapter.getView(1, reused, null);
		ImageView late = avatar(adapter.getView(0, null, null));
		Drawable waiting = late.getDrawable();
		// A separate row for position 0 waits until the late image arrives, after the reuse.
		waitForImage(() -> late.getDrawable() != waiting);
		// The reused row must still hold row 1's bitmap, so the late image did not overwrite it.
		assertSame(((BitmapDrawable) first.getDrawable()).getBitmap(), ((BitmapDrawable) avatar(reused).getDrawable()).getBitmap());
	}

	private static ImageView avatar(View row) {
		return (ImageView) row.findViewById(R.id.cover_user_photo);
	}

	/** Volley hands pictures over in batches, 100 ms apart on the main looper's clock. */
	private static void waitForImage(Callable<Boolean> shown) {
		waitFor(() -> {
			// Plain idling does not move the looper clock. Advancing 100 ms on each poll lets
			// Volley's batched image answers be delivered.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return shown.call();
		});
	}

	@Test
	public void usageGuideListsItsEntriesAndOpensTheirPages() {
		MyShuoMingActivity guide = open(R.id.field_shuoming, MyShuoMingActivity.class);
		// The guide seed has 4 entries, and item 1 opens the second page.
		waitFor(() -> rows(guide) != null && rows(guide).getCount() == 4);
		ListView list = ((com.selmerix.tool.PullDownView) guide.findViewById(R.id.pull_down_view)).getListView();
		list.performItemClick(null, 1, 0);
		ShuoMingActivity page = Robolectric.buildActivity(ShuoMingActivity.class, next(guide)).setup().get();
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webIdi)).getLastLoadedUrl().endsWith("guide/2.html"));

		// a refused 更多 shows the server's word, and the footer is ready again
		Impl.token = "expired";
		more(guide);
		waitForToast("登录已过期，请重新登录");
		assertEquals("更多", text(guide, R.id.pulldown_footer_text));
	}

	@Test
	public void aboutShowsTheServersTextAndItsPhoneRowAsksThenCalls() {
		MyGuanYuActivity about = open(R.id.field_guanyu, MyGuanYuActivity.class);
		waitFor(() -> text(about, R.id.field_about_phone).length() > 0);
		assertEquals("400-800-1234", text(about, R.id.field_about_phone));
		click(about, R.id.field_guanyu_phone);
		// The tap only asks for confirmation and starts nothing yet.
		assertEquals(null, next(about));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
		Intent call = next(about);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent dials the phone number shown on the screen.
		assertEquals("tel:400-800-1234", call.getDataString());
	}

	@Test
	public void feedbackIsStoredAndClosesTheScreenAndAnEmptyOneIsRefused() throws Exception {
		MyFanKuiActivity fankui = open(R.id.field_yijian, MyFanKuiActivity.class);
		click(fankui, R.id.but_help_feedback);
		// Empty feedback is refused locally, so the toast is read at once.
		assertEquals("请输入您要反馈的内容", ShadowToast.getTextOfLatestToast());
		String opinion = "希望增加夜间模式 " + System.nanoTime();
		type(fankui, R.id.help_feedback, opinion);
		click(fankui, R.id.but_help_feedback);
		waitFor(() -> fankui.isFinishing());
		// Checks that the back end log holds this exact opinion under the sender's id.
		assertTrue(backendLog().contains("feedback from 1001: " + opinion));
	}

	@Test
	public void logoutClosesXmppClearsTheLoginAndOpensTheLauncher() {
		// Waits for the XMPP login first, so the disconnect check below means something.
		waitFor(() -> XmppFunction.getInstance().isLogined());
		click(field, R.id.field_tuichu);
		waitFor(() -> shadowOf(field).peekNextStartedActivity() != null);
		assertFalse(XmppFunction.getConnection().isConnected());
		assertFalse(loggedIn());
		Intent launcher = next(field);
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		// With the login cleared, the launcher routes straight back to the login screen.
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
	}
}
