/*
 * Drives the app's consult list, chat, customer management, notification and treatment-course
 * screens under Robolectric, against an XMPP server on localhost and the app's HTTP API. Before
 * each test, freshChatState drops the cached recent chats and message listeners, logs in, and
 * waits until the app's XMPP session is authenticated. Customers are hand-written socket clients:
 * they send stanzas in the form the app's parser reads, and the app's replies are taken from their
 * buffered input. Customers made through customer() are closed after each test.
 */
package com.selmerix.Activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selmerix.Activity.AppTestBase;
import com.selmerix.Activity.ConsultActivity;
import com.selmerix.Activity.LiaoChengActivity;
import com.selmerix.Activity.ManageActivity;
import com.selmerix.Activity.MessageActivity;
import com.selmerix.Activity.R;
import com.selmerix.Activity.chat.model.ChatRecord;
import com.selmerix.Activity.chat.model.RecentChatDataSource;
import com.selmerix.Activity.chat.util.EGGMessageListener;
import com.selmerix.Activity.chat.util.SoundMeter;
import com.selmerix.Activity.chat.util.XmppFunction;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Consult, chat with a customer who uses an XMPP client of its own, customer management, treatment course. */
public class ChatTest extends AppTestBase {

	/**
	 * Sockets opened by the current test, kept so customersLeave can close them even when an
	 * assertion fails.
	 */
	private final ArrayList<Customer> customers = new ArrayList<Customer>();

	@Before
	public void freshChatState() throws Exception {
		// Nulls the static instance field by reflection, so recent chats held from an earlier test
		// in the same JVM do not reach this one.
		Field instance = RecentChatDataSource.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Listeners registered by screens of earlier tests are removed, so they do not also handle
		// this test's messages.
		EGGMessageListener.getInstance().msgResponsers.clear();
		loginToHome();
		// Customers send only after this wait, so the app's session is logged in when their
		// messages arrive.
		waitFor(() -> XmppFunction.getConnection() != null && XmppFunction.getConnection().isAuthenticated());
	}

	@After
	public void customersLeave() throws Exception {
		for (Customer c : customers) {
			// Closing the socket also ends that customer's reader thread, whose blocked read then
			// throws.
			c.socket.close();
		}
	}

	/** A customer's own XMPP client: plain stanzas over a socket to the XMPP server. */
	static class Customer {
		final Socket socket;
		private final Writer out;
		/**
		 * A StringBuffer, because the reader thread appends while the test thread reads it.
		 */
		private final StringBuffer in = new StringBuffer();
		/**
		 * Offset in the buffer just past the last match; next searches only after it.
		 */
		private int read = 0;

		/**
		 * Runs the client login in order: stream, SASL PLAIN, new stream, resource bind, presence.
		 * Each next blocks until the server's reply, so a step never starts before the last one is
		 * answered.
		 */
		Customer(String jid) throws Exception {
			socket = new Socket("localhost", 5222);
			out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
			final Reader reader = new InputStreamReader(socket.getInputStream(), "UTF-8");
			// Copies everything the server sends into the buffer until end of stream or until the
			// closed socket throws, which ends the thread quietly.
			new Thread(() -> {
				char[] buf = new char[4096];
				try {
					for (int n; (n = reader.read(buf)) > 0;) {
						in.append(buf, 0, n);
					}
				} catch (Exception closed) {
				}
			}).start();
			String open = "<stream:stream to='localhost' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>";
			write(open);
			next("</stream:features>");
			// The PLAIN payload is authzid, NUL, authcid, NUL, password; the jid fills both names
			// and the password is the jid plus "pass", so u2003 logs in with u2003pass.
			write("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
					+ Base64.encodeToString(("\0" + jid + "\0" + jid + "pass").getBytes("UTF-8"), Base64.NO_WRAP) + "</auth>");
			next("<success");
			// After a successful SASL exchange XMPP requires a fresh stream header, and the server
			// answers with its features again.
			write(open);
			next("</stream:features>");
			// The bound resource makes the customer's full JID end in /GKFORIOS, the form a later
			// test expects in the chat Intent.
			write("<iq type='set' id='bind'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>GKFORIOS</resource></bind></iq>");
			next("</iq>");
			// Initial presence makes the customer available, so the server routes the app's
			// messages to it.
			write("<presence/>");
		}

		void write(String xml) throws Exception {
			out.write(xml);
			out.flush();
		}

		/** Waits for the pattern in what came after the last match, and returns its first group. */
		String next(String pattern) {
			// DOTALL lets a match span the line breaks inside a stanza; the matcher is reset
			// against a fresh snapshot of the buffer on each poll.
			Matcher m = Pattern.compile(pattern, Pattern.DOTALL).matcher("");
			long end = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < end) {
				m.reset(in.toString());
				// Searching from read means a stanza is matched once: two calls to received()
				// return two successive bodies.
				if (m.find(read)) {
					read = m.end();
					// A pattern with a group yields that group, such as a body's text; one without
					// yields the whole match, such as a full message stanza.
					return m.groupCount() > 0 ? m.group(1) : m.group();
				}
				// the app's answers come on the main looper, which is this thread
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Reached after ten seconds with no match; the message shows what arrived since the
			// last match.
			throw new AssertionError("no " + pattern + " in " + in.substring(read));
		}

		/** A message as the app's parser reads it: the GKFORIOS elements before the body. */
		void send(int contentType, String body) throws Exception {
			// Addressed to d1001, the account the app logs in as. The id uses nanoTime so each
			// message differs, and MessageDate is seconds with a fraction, from milliseconds
			// divided by 1000.0.
			write("<message to='d1001@localhost' type='chat' id='c" + System.nanoTime() + "'><FromType xmlns='GKFORIOS'>1</FromType>"
					+ "<ContentType xmlns='GKFORIOS'>" + contentType + "</ContentType><MessageDate xmlns='GKFORIOS'>"
					+ System.currentTimeMillis() / 1000.0 + "</MessageDate><duration>0</duration><body>" + body + "</body></message>");
		}

		String received() {
			// The lazy group stops at the first closing tag, so only the next message's body is
			// returned.
			return next("<body>(.*?)</body>");
		}
	}

	private Customer customer(String jid) throws Exception {
		Customer c = new Customer(jid);
		customers.add(c);
		return c;
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view straight from the adapter, so rows can be checked without a
		// laid-out list.
		return list.getAdapter().getView(position, null, list);
	}

	private static ActivityChat openFromConsult(ConsultActivity consult) {
		ListView list = (ListView) consult.findViewById(R.id.consult_list);
		list.performItemClick(null, 0, 0);
		// The click on the first consult row starts an Intent, which opens the chat screen.
		return Robolectric.buildActivity(ActivityChat.class, next(consult)).setup().get();
	}

	@Test
	public void customersMessagesAreCountedUnreadThenChatSendsKeepsAndReloadsHistory() throws Exception {
		Customer wang = customer("u2003");
		ConsultActivity consult = Robolectric.buildActivity(ConsultActivity.class).setup().get();
		// Waits for the consult list to load before customers send, so their messages meet a ready
		// screen.
		waitFor(() -> text(consult, R.id.textView6).equals("资讯22：冬季护肤要点"));

		wang.send(1, "医生您好");
		wang.send(1, "术后可以洗脸吗？");
		ListView list = (ListView) consult.findViewById(R.id.consult_list);
		// Two messages from one customer make a single row whose unread count is 2.
		waitFor(() -> list.getAdapter().getCount() == 1
				&& "2".equals(((TextView) row(list, 0).findViewById(R.id.t_unread_number)).getText().toString()));
		waitFor(() -> "陈先生".equals(((TextView) row(list, 0).findViewById(R.id.t_chat_name)).getText().toString()));

		ActivityController<ActivityChat> controller = Robolectric.buildActivity(ActivityChat.class,
				new Intent().putExtra(ActivityChat.KEY_JID_Extra, RecentChatDataSource.getInstance().get(0).chatJID)).setup();
		ActivityChat chat = controller.get();
		assertEquals(2, chat.adapter.getCount());
		assertEquals("医生您好", chat.rc.recentMessages.get(0).chatContent);
		// View type 1 marks an incoming message; the doctor's reply checked below has type 0.
		assertEquals(1, chat.adapter.getItemViewType(0));
		// Opening the chat marks that customer's messages read.
		assertEquals(0, ChatRecord.getChatRecordUnReadCountByJID(chat.rc.chatJID));

		type(chat, R.id.txt_content, "可以，注意轻柔");
		click(chat, R.id.btn_send);
		assertEquals("可以，注意轻柔", wang.received());
		assertEquals(3, chat.adapter.getCount());
		assertEquals("可以，注意轻柔", ChatRecord.getLastChatRecordByJID(chat.rc.chatJID).chatContent);
		assertEquals(0, chat.adapter.getItemViewType(2));

		// a picture from the album, cropped, goes out as Base64 JPEG
		click(chat, R.id.btn_image);
		// Item 0 of the image dialog picks from the album.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// Writes a real JPEG where the picker expects the image, so the crop result has a file to
		// send.
		try (FileOutputStream out = new FileOutputStream(chat.imagePicker.getImgeURI().getPath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(chat).receiveResult(album, Activity.RESULT_OK, null);
		Intent crop = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(chat).receiveResult(crop, Activity.RESULT_OK, null);
		byte[] jpeg = Base64.decode(wang.received(), Base64.DEFAULT);
		// A JPEG file starts with the bytes FF D8.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);

		controller.pause().stop().destroy();
		ActivityChat again = Robolectric.buildActivity(ActivityChat.class,
				new Intent().putExtra(ActivityChat.KEY_JID_Extra, chat.rc.chatJID)).setup().get();
		// Four rows after reopening: two incoming messages, the text reply and the picture, all
		// reloaded from storage.
		assertEquals(4, again.adapter.getCount());
		assertEquals("可以，注意轻柔", again.rc.recentMessages.get(2).chatContent);
	}

	/** The customer asks for an appointment; the doctor opens the chat from the consult list, which names the customer. */
	private static ActivityChat appointmentChat(Customer customer, String apId, String nickname) throws Exception {
		ConsultActivity consult = Robolectric.buildActivity(ConsultActivity.class).setup().get();
		// Content type 16 marks an appointment request, with the appointment id as body.
		customer.send(16, apId);
		ListView list = (ListView) consult.findViewById(R.id.consult_list);
		waitFor(() -> list.getAdapter().getCount() == 1
				&& nickname.equals(((TextView) row(list, 0).findViewById(R.id.t_chat_name)).getText().toString()));
		return openFromConsult(consult);
	}

	private static Button appointmentButton(ActivityChat chat, int id) {
		ListView list = (ListView) chat.findViewById(R.id.messageList);
		// Polls until the newest row shows the button, since that row only gets it once the
		// request is parsed; the button returned comes from a freshly built row.
		waitFor(() -> row(list, list.getAdapter().getCount() - 1).findViewById(id).getVisibility() == View.VISIBLE);
		return (Button) row(list, list.getAdapter().getCount() - 1).findViewById(id);
	}

	@Test
	public void appointmentConfirmChangesTheFlagAndSendsTheSystemMessage() throws Exception {
		Customer zhao = customer("u2002");
		ActivityChat chat = appointmentChat(zhao, "501", "赵女士");
		appointmentButton(chat, R.id.btn_sure).performClick();
		assertEquals("李明确定了赵女士的预约", zhao.received());
		// After confirming, the request's row hides its confirm button.
		waitFor(() -> row((ListView) chat.findViewById(R.id.messageList), 0).findViewById(R.id.btn_sure).getVisibility() == View.GONE);
		// The server's flag 1 is the confirmed state.
		assertTrue(new HttpUtil().getYuyue(Impl.SITE + "api/d/appointment", 501).flag == 1);
	}

	@Test
	public void appointmentAnswersInAChatOpenedFromCustomerManagementNameTheCustomer() throws Exception {
		Customer wang = customer("u2001");
		ManageActivity manage = Robolectric.buildActivity(ManageActivity.class).setup().get();
		waitFor(() -> rows(manage) != null && rows(manage).getCount() == 2);
		ActivityChat chat = Robolectric.buildActivity(ActivityChat.class, openFromManage(manage, "王小姐")).setup().get();
		waitFor(() -> text(chat, R.id.consult_message_title).equals("王小姐"));

		wang.send(16, "503");
		waitFor(() -> chat.adapter.getCount() == 1);
		appointmentButton(chat, R.id.btn_sure).performClick();
		assertEquals("李明确定了王小姐的预约", wang.received());
		wang.send(16, "504");
		// Three rows by then, so appointmentButton finds the second request's buttons in the last
		// row.
		waitFor(() -> chat.adapter.getCount() == 3);
		appointmentButton(chat, R.id.btn_cancel).performClick();
		assertEquals("李明取消王小姐的预约", wang.received());
		assertEquals(1, new HttpUtil().getYuyue(Impl.SITE + "api/d/appointment", 503).flag);
		// Flag 2 is the cancelled state.
		assertEquals(2, new HttpUtil().getYuyue(Impl.SITE + "api/d/appointment", 504).flag);
	}

	@Test
	public void appointmentAnswerThatIsNotCode1IsReported() throws Exception {
		ActivityChat chat = appointmentChat(customer("u2001"), "502", "王小姐");
		Button cancel = appointmentButton(chat, R.id.btn_cancel);
		// meanwhile the appointment is confirmed elsewhere
		assertEquals(1, new HttpUtil().getYuyuequeren(Impl.SITE + "api/d/appointment/confirm", 502, 1).getResultCode());
		// The server refuses to cancel an appointment already confirmed, and the app reports that
		// failure with a toast.
		cancel.performClick();
		waitFor(() -> "操作失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aTabChosenWhileTheFirstTabLoadsShowsOnlyItsOwnCustomers() {
		// Holding the background tasks lets the tab click happen before the first tab's load
		// finishes.
		PausedExecutorService tasks = holdTasks();
		ManageActivity manage = Robolectric.buildActivity(ManageActivity.class).setup().get();
		click(manage, R.id.manage_weilaiyuan);
		runTasks(tasks);
		// Only the chosen tab's one customer shows; the first tab's late result does not replace
		// it.
		assertEquals(1, rows(manage).getCount());
		assertEquals("赵女士", ((HashMap<?, ?>) rows(manage).getItem(0)).get("nickname"));
	}

	@Test
	public void customerManagementTabsListTheCustomersAndOpenTheirChatAndTreatmentCourse() {
		ManageActivity manage = Robolectric.buildActivity(ManageActivity.class).setup().get();
		// The default tab lists two customers, the other tab one.
		waitFor(() -> rows(manage) != null && rows(manage).getCount() == 2);
		click(manage, R.id.manage_weilaiyuan);
		waitFor(() -> rows(manage).getCount() == 1);
		assertEquals("赵女士", ((HashMap<?, ?>) rows(manage).getItem(0)).get("nickname"));
		click(manage, R.id.manage_yilaiyuan);
		waitFor(() -> rows(manage).getCount() == 2);

		Intent open = openFromManage(manage, "王小姐");
		assertEquals("u2001@localhost/GKFORIOS", open.getStringExtra(ActivityChat.KEY_JID_Extra));
		ActivityChat chat = Robolectric.buildActivity(ActivityChat.class, open).setup().get();

		click(chat, R.id.chat_liaocheng);
		waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
		Intent course = shadowOf(chat).getNextStartedActivity();
		// The treatment-course Intent carries the customer's numeric id, 2001 for the u2001 chat.
		assertEquals(2001, course.getIntExtra("userid", 0));
		LiaoChengActivity liaocheng = Robolectric.buildActivity(LiaoChengActivity.class, course).setup().get();
		waitFor(() -> text(liaocheng, R.id.liaocheng_xiangmu).equals("激光祛斑"));
		assertEquals(2, ((ListView) liaocheng.findViewById(R.id.liaocheng_treatedlist)).getAdapter().getCount());
		assertEquals(1, ((ListView) liaocheng.findViewById(R.id.liaocheng_nextlist)).getAdapter().getCount());

		// A customer with no treatment course gets a toast and an empty project field.
		LiaoChengActivity none = Robolectric.buildActivity(LiaoChengActivity.class, new Intent().putExtra("userid", 2002)).setup().get();
		waitFor(() -> "该顾客暂无疗程".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(none, R.id.liaocheng_xiangmu));
	}

	/** Customer management's row of that customer (one of the tab's two) opens the chat. */
	private static Intent openFromManage(ManageActivity manage, String nickname) {
		ListView list = ((com.selmerix.tool.PullDownView) manage.findViewById(R.id.pull_down_view)).getListView();
		// Picks position 0 or 1 by the first row's nickname, so the tab must list exactly two
		// customers.
		list.performItemClick(null, nickname.equals(((HashMap<?, ?>) rows(manage).getItem(0)).get("nickname")) ? 0 : 1, 0);
		return next(manage);
	}

	private static void touch(View button, int action) {
		// Coordinates 10,10 are already in the button's own space; event times are zero.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	/** A touch at a point of the screen, which the button gets in its own coordinates. */
	private static void touchAt(View button, int action, float x, float y) {
		int[] at = new int[2];
		button.getLocationOnScreen(at);
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		// Shifts screen coordinates into the button's: a button at (0, 800) touched at (10, 790)
		// gets (10, -10), just above its top edge.
		event.offsetLocation(-at[0], -at[1]);
		button.dispatchTouchEvent(event);
	}

	@Test
	public void aTooShortACancelledOrAnInterruptedPressSendsNothingAndTheNextPressSendsItsVoice() throws Exception {
		Customer wang = customer("u2003");
		ActivityChat chat = Robolectric.buildActivity(ActivityChat.class,
				new Intent().putExtra(ActivityChat.KEY_JID_Extra, "u2003@localhost/GKFORIOS")).setup().get();
		click(chat, R.id.btn_change_mode);
		View record = chat.findViewById(R.id.btn_voice);
		touch(record, MotionEvent.ACTION_DOWN);
		// Releasing at once is a press too short to send.
		touch(record, MotionEvent.ACTION_UP);
		// the 时间太短 hint goes after 200 ms
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

		// held long enough, then dragged up onto the cancel area and released there
		touch(record, MotionEvent.ACTION_DOWN);
		// Written after the press, since the recorder's output path is set when recording starts.
		writeRecording(chat, "#!AMR\n cancelled");
		int[] at = new int[2];
		record.getLocationOnScreen(at);
		// Dragging 10 pixels above the button brings up the cancel area.
		touchAt(record, MotionEvent.ACTION_MOVE, at[0] + 10, at[1] - 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		View cancel = chat.findViewById(R.id.del_re);
		cancel.getLocationOnScreen(at);
		// Holds past a second so this press is not dropped as too short, and only the release over
		// the cancel area ends it.
		Thread.sleep(1100);
		touchAt(record, MotionEvent.ACTION_UP, at[0] + cancel.getWidth() / 2f, at[1] + cancel.getHeight() / 2f);
		// a press that the system takes back ends its recording too
		touch(record, MotionEvent.ACTION_DOWN);
		touch(record, MotionEvent.ACTION_CANCEL);
		// The cancelled press leaves the recording popup hidden.
		assertEquals(View.GONE, chat.findViewById(R.id.rcChat_popup).getVisibility());

		touch(record, MotionEvent.ACTION_DOWN);
		writeRecording(chat, "#!AMR\n voice");
		// the press is timed by the wall clock
		Thread.sleep(2100);
		touch(record, MotionEvent.ACTION_UP);

		// The first message the customer gets is the voice, so none of the earlier presses sent
		// anything.
		String voice = wang.next("<message.*?</message>");
		// Content type 2 marks voice; a press held for 2.1 seconds is reported with duration 2.
		assertTrue(voice, voice.matches("(?s).*>2</ContentType>.*<duration>2</duration>.*"));
		assertEquals("#!AMR\n voice", new String(Base64.decode(voice.replaceAll("(?s).*<body>(.*)</body>.*", "$1"), Base64.DEFAULT), "UTF-8"));
	}

	/** Robolectric's recorder writes no file: the bytes go where the recorder was told to write. */
	private static void writeRecording(ActivityChat chat, String content) throws Exception {
		// Follows chat.voiceRecoder to its SoundMeter and on to the MediaRecorder, whose shadow
		// knows the output path.
		Field sensor = VoiceRecoderManager.class.getDeclaredField("mSensor");
		Field recorder = SoundMeter.class.getDeclaredField("mRecorder");
		sensor.setAccessible(true);
		recorder.setAccessible(true);
		String path = shadowOf((MediaRecorder) recorder.get(sensor.get(chat.voiceRecoder))).getOutputPath();
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(content.getBytes("UTF-8"));
		}
	}

	@Test
	public void notificationsOpenFromConsultAndPage() {
		ConsultActivity consult = Robolectric.buildActivity(ConsultActivity.class).setup().get();
		click(consult, R.id.consult_message);
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next(consult)).setup().get();
		// The first page holds 20 notifications.
		waitFor(() -> rows(messages) != null && rows(messages).getCount() == 20);
		Object newest = rows(messages).getItem(0);
		more(messages);
		waitFor(() -> rows(messages).getCount() == 24);
		// The next page is added after the first, so the newest entry stays at the top.
		assertEquals(newest, rows(messages).getItem(0));
		more(messages);
		// A third request fails; the app shows an error toast, restores the footer text and keeps
		// the 24 rows.
		assertEquals("服务器错误 请稍后重试！", ShadowToast.getTextOfLatestToast());
		assertEquals("更多", text(messages, R.id.pulldown_footer_text));
		assertEquals(24, rows(messages).getCount());
	}

	@Test
	public void anUnreachableXmppServerLeavesTheAppRunning() throws Exception {
		ArrayList<Throwable> uncaught = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Collects exceptions escaping any thread, including the app's background login, in place
		// of the default handler, which the finally block restores.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		try {
			XmppFunction.getConnection().disconnect();
			// Port 1 on the loopback address has no XMPP server, so the login has to fail.
			XmppFunction.getInstance().loginXMPPServer("127.0.0.1", "localhost", 1, "d1001", "d1001pass");
			// Gives a background login attempt time to fail before the check.
			Thread.sleep(1000);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals(new ArrayList<Throwable>(), uncaught);
	}
}
