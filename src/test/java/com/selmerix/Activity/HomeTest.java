/*
 * Exercises the home screen after login: question paging by the footer and by pull-down, opening a
 * question, answering it, the QR card and the update check. drag synthesizes the touch gesture
 * that refreshes the list. holdTasks and runTasks let one test start a refresh while the start
 * request is still queued. Child screens are built from captured intents, and their results are
 * handed back with receiveResult, as if the user had returned.
 */
package com.selmerix.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.PullDownView;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home, question detail, answering, QR card, update check. */
public class HomeTest extends AppTestBase {

	/**
	 * Sends a down, a move and an up event at x=10, stamped 0, 50 and 100 ms after now. Dragging
	 * from y=10 to y=300 moves the list by 290 pixels, and the tests below expect this to reload
	 * the first page.
	 */
	private static void drag(ListView list, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void homeStoresTheInitAnswerAndPagesTheQuestions() {
		MainActivity main = loginToHome();
		// The start answer handled on home stores the token and the XMPP server preference.
		assertNotNull(Impl.token);
		assertEquals("localhost", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("xmpp_server", null));
		assertEquals(20, rows(main).getCount());
		// The home screen also runs the version check, which reports it is current.
		waitForToast("已是最新版本");

		// the footer ("更多") loads the next page, after the first
		Object newest = rows(main).getItem(0);
		more(main);
		waitFor(() -> rows(main).getCount() == 23);
		// After the footer the count is 20 + 3 = 23 and row 0 is unchanged, so the second page is
		// appended rather than replacing the first.
		assertEquals(newest, rows(main).getItem(0));

		ListView list = ((PullDownView) main.findViewById(R.id.pull_down_view)).getListView();
		drag(list, 10, 300);
		// Pulling down drops the appended rows and leaves only the 20 rows of the first page.
		waitFor(() -> rows(main).getCount() == 20);

		@SuppressWarnings("unchecked")
		int qid = (Integer) ((HashMap<String, Object>) rows(main).getItem(0)).get("qid");
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = next(main);
		assertEquals(JiedaActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the tapped row's qid as its "qid" extra.
		assertEquals(qid, detail.getIntExtra("qid", 0));
	}

	@Test
	public void aRefreshWhileTheStartRequestRunsStillStoresTheLoginAndShowsOnePage() {
		loginToHome();
		String token = Impl.token;
		// From here on AsyncTasks wait in this executor, so the new home screen's start request is
		// still pending when the drag below asks for a refresh.
		PausedExecutorService tasks = holdTasks();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		drag(((PullDownView) main.findViewById(R.id.pull_down_view)).getListView(), 10, 300);
		// Runs the start request and the refresh together, with every task their answers start.
		runTasks(tasks);
		// the start request's answer brings a new token
		assertNotEquals(token, Impl.token);
		// Exactly 20 rows means the two answers did not both append a page.
		assertEquals(20, rows(main).getCount());
	}

	/**
	 * Logs in, opens the detail for qid directly through its extra, and waits until the question
	 * text shows.
	 */
	private static JiedaActivity openQuestion(int qid) {
		loginToHome();
		JiedaActivity jieda = Robolectric.buildActivity(JiedaActivity.class, new Intent().putExtra("qid", qid)).setup().get();
		waitFor(() -> text(jieda, R.id.answer_content).length() > 0);
		return jieda;
	}

	@Test
	public void questionDetailShowsTheQuestionAndItsReplies() {
		JiedaActivity jieda = openQuestion(3);
		assertEquals("问题3：术后多久可以化妆？", text(jieda, R.id.answer_content));
		assertEquals("激光祛斑", text(jieda, R.id.answer_project_name));
		waitFor(() -> rows(jieda) != null);
		// The reply count shown in the header must match the rows loaded below it.
		assertEquals(Integer.parseInt(text(jieda, R.id.answer_hall_review_count)), rows(jieda).getCount());
	}

	@Test
	public void answerIsStoredAndTheDetailReloadsWithIt() {
		JiedaActivity jieda = openQuestion(2);
		click(jieda, R.id.answer_hall_now);
		Intent intent = next(jieda);
		MyAnswerActivity answer = Robolectric.buildActivity(MyAnswerActivity.class, intent).setup().get();
		click(answer, R.id.my_answer_submit);
		// An empty answer is refused locally, so the toast is checked without waiting.
		assertEquals("请输入解答内容", ShadowToast.getTextOfLatestToast());

		// nanoTime keeps the reply unique, so an answer from an earlier run cannot satisfy the
		// wait below.
		String reply = "建议术后一周内注意防晒 " + System.nanoTime();
		type(answer, R.id.my_answer_tv, reply);
		click(answer, R.id.my_answer_submit);
		waitFor(() -> answer.isFinishing());
		// Result code 1 is what the answer screen returns after a stored answer.
		assertEquals(1, shadowOf(answer).getResultCode());

		// Handing result 1 back to the detail screen makes it reload, and the new answer is
		// expected as row 0.
		shadowOf(jieda).receiveResult(intent, 1, null);
		waitFor(() -> rows(jieda) != null && rows(jieda).getCount() > 0
				&& reply.equals(((HashMap<?, ?>) rows(jieda).getItem(0)).get("content")));
	}

	@Test
	public void qrCardShowsTheDoctorAndACodeThatDecodesToTheServersCode() throws Exception {
		MainActivity main = loginToHome();
		click(main, R.id.home_saomiao_btn);
		Activity card = Robolectric.buildActivity(SaoMiaoActivity.class, next(main)).setup().get();
		waitFor(() -> text(card, R.id.qrcode_nickname).length() > 0);
		assertEquals("李明", text(card, R.id.qrcode_nickname));
		assertEquals("上海妙肤医院", text(card, R.id.qrcode_hospital));

		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrcode_code)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		// Copies the whole bitmap row by row, with a stride of one width, into a packed ARGB
		// array.
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			// the card is seen on white: transparent pixels show white
			pixels[i] = (pixels[i] >>> 24) == 0 ? 0xffffffff : pixels[i];
		}
		// HybridBinarizer turns the luminance into black and white, and QRCodeReader decodes the
		// text of a single code.
		String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertEquals("MF-D1001", decoded);
	}

	@Test
	public void newerVersionOnTheServerOffersTheUpdateAndHandsItToTheInstaller() {
		loginToHome();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.2";
		FieldActivity field = Robolectric.buildActivity(FieldActivity.class).setup().get();
		// Earlier dialogs are cleared, so the next dialog found is the update offer.
		ShadowAlertDialog.reset();
		click(field, R.id.field_jiancha);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("1.3"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The installer is started through the application context, so that is where the intent is
		// looked for.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
