/*
 * Covers the news list, article pages and their favourite button, events, the favourites list and
 * the share choices. Every test starts logged in. Rows are HashMaps keyed by "id", "issave" and
 * "isInfo", read through row and findRow. Article and event screens are started for a result, so a
 * test takes the intent from getNextStartedActivityForResult, builds the screen, and hands its
 * result code back with receiveResult to trigger the list reload. favouriteAll sets favourites on
 * the server directly, and a finally block takes them back.
 */
package com.selmerix.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;
import com.selmerix.tool.PullDownView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** News, article pages, events, favourites, WeChat sharing. */
public class NewsTest extends AppTestBase {

	@Before
	public void login() {
		// Each test begins at a logged-in home screen with its token set.
		loginToHome();
	}

	private static ListView list(Activity screen) {
		return ((PullDownView) screen.findViewById(R.id.pull_down_view)).getListView();
	}

	private static HashMap<?, ?> row(Activity screen, int position) {
		// Reads a row from the list's own adapter, without its footer.
		return (HashMap<?, ?>) rows(screen).getItem(position);
	}

	/**
	 * Opens news through the consult screen and waits until the first page of 20 rows is shown.
	 */
	private static InformActivity news() {
		ConsultActivity consult = Robolectric.buildActivity(ConsultActivity.class).setup().get();
		click(consult, R.id.consult_inform);
		InformActivity news = Robolectric.buildActivity(InformActivity.class, next(consult)).setup().get();
		waitFor(() -> rows(news) != null && rows(news).getCount() == 20);
		return news;
	}

	@Test
	public void newsPagesAndItsArticleTogglesTheFavouriteAndReloadsTheListOnReturn() {
		InformActivity news = news();
		Object newest = row(news, 0).get("id");
		more(news);
		// The second page holds 2 rows, giving 20 + 2 = 22.
		waitFor(() -> rows(news).getCount() == 22);
		// the second page follows the first
		assertEquals(newest, row(news, 0).get("id"));
		// with every row held, 更多 says so and is ready again
		more(news);
		// With all 22 rows held, the third request gets an error answer. The toast shows it at
		// once, and the footer text is restored.
		assertEquals("服务器返回错误", ShadowToast.getTextOfLatestToast());
		assertEquals("更多", text(news, R.id.pulldown_footer_text));

		// the first page's last row, which the reload brings back
		int position = 19;
		// issave 0 means this row is not a favourite yet.
		assertEquals(0, row(news, position).get("issave"));
		Object id = row(news, position).get("id");
		// The item listener needs only the position, so no child view is passed.
		list(news).performItemClick(null, position, 0);
		Intent open = shadowOf(news).getNextStartedActivityForResult().intent;
		MsgContentActivity article = Robolectric.buildActivity(MsgContentActivity.class, open).setup().get();
		assertEquals(open.getStringExtra("url"), shadowOf((WebView) article.findViewById(R.id.webId)).getLastLoadedUrl());
		assertEquals("收藏", text(article, R.id.is_shoucang));

		click(article, R.id.is_shoucang);
		waitForToast("收藏成功！");
		assertEquals("取消收藏", text(article, R.id.is_shoucang));
		click(article, R.id.field_fankui_backbtn);
		// Result code 2 is what the article returns after its favourite changed.
		assertEquals(2, shadowOf(article).getResultCode());

		shadowOf(news).receiveResult(open, 2, null);
		// Result 2 reloads the first page only, so the count drops back to 20. The wait also needs
		// the row back, because the reload is asynchronous.
		waitFor(() -> rows(news).getCount() == 20 && findRow(news, id) != null);
		assertEquals(1, findRow(news, id).get("issave"));

		// opened again, the article starts as a favourite, and the button takes it out
		for (int i = 0; i < rows(news).getCount(); i++) {
			if (id.equals(row(news, i).get("id"))) {
				list(news).performItemClick(null, i, 0);
			}
		}
		Intent reopen = shadowOf(news).getNextStartedActivityForResult().intent;
		MsgContentActivity again = Robolectric.buildActivity(MsgContentActivity.class, reopen).setup().get();
		assertEquals("取消收藏", text(again, R.id.is_shoucang));
		click(again, R.id.is_shoucang);
		waitForToast("已取消收藏!");
		assertEquals("收藏", text(again, R.id.is_shoucang));
	}

	/**
	 * Scans from the top and returns the first row whose "id" equals id, or null. id must not be
	 * null, because equals is called on it.
	 */
	private static HashMap<?, ?> findRow(Activity screen, Object id) {
		for (int i = 0; i < rows(screen).getCount(); i++) {
			if (id.equals(row(screen, i).get("id"))) {
				return row(screen, i);
			}
		}
		return null;
	}

	@Test
	public void eventsOpenTheirPageAndFavouritesListBothKindsAndReloadAfterAnUnfavourite() {
		FieldActivity field = Robolectric.buildActivity(FieldActivity.class).setup().get();
		click(field, R.id.field_huodong);
		MyHuoDongActivity events = Robolectric.buildActivity(MyHuoDongActivity.class, next(field)).setup().get();
		waitFor(() -> rows(events) != null && rows(events).getCount() == 2);
		// 更多 asks for the next page, which is empty
		more(events);
		// The footer text returns to its idle text once the empty page's answer is handled, and
		// the row count stays at 2.
		waitFor(() -> text(events, R.id.pulldown_footer_text).equals("更多"));
		assertEquals(2, rows(events).getCount());
		list(events).performItemClick(null, 0, 0);
		Intent open = shadowOf(events).getNextStartedActivityForResult().intent;
		HospitalActivity event = Robolectric.buildActivity(HospitalActivity.class, open).setup().get();
		assertTrue(shadowOf((WebView) event.findViewById(R.id.webIdp)).getLastLoadedUrl().endsWith("events/1.html"));
		// a favourite that could not be sent leaves the page as it was, so the next tap favourites it
		String site = Impl.SITE;
		// Nothing listens on port 1 of the loopback address, so this favourite request fails with
		// a network toast.
		Impl.SITE = "http://127.0.0.1:1/oserver/";
		click(event, R.id.is_shoucang);
		waitForToast("请检查您的网络！");
		// The address is restored before the next tap, so that tap reaches the back end.
		Impl.SITE = site;
		// The failed request leaves the button showing the not-favourite text, so the next tap
		// sends a favourite again.
		assertEquals("收藏", text(event, R.id.is_shoucang));
		click(event, R.id.is_shoucang);
		waitForToast("收藏成功！");

		// A fresh news screen is built through the consult screen, and its first article is
		// favourited as well.
		InformActivity news = news();
		list(news).performItemClick(null, 0, 0);
		MsgContentActivity article = Robolectric.buildActivity(MsgContentActivity.class,
				shadowOf(news).getNextStartedActivityForResult().intent).setup().get();
		click(article, R.id.is_shoucang);
		waitForToast("收藏成功！");

		click(field, R.id.field_shoucang);
		MyShouCangActivity favourites = Robolectric.buildActivity(MyShouCangActivity.class, next(field)).setup().get();
		// At least the event and the article just favourited are expected in the list.
		waitFor(() -> rows(favourites) != null && rows(favourites).getCount() >= 2);
		int eventRow = -1;
		for (int i = 0; i < rows(favourites).getCount(); i++) {
			// isInfo false marks an event row, and the last event row with id 1 is kept.
			if (Boolean.FALSE.equals(row(favourites, i).get("isInfo")) && row(favourites, i).get("id").equals(1)) {
				eventRow = i;
			}
		}
		int count = rows(favourites).getCount();
		list(favourites).performItemClick(null, eventRow, 0);
		Intent openEvent = shadowOf(favourites).getNextStartedActivityForResult().intent;
		assertEquals(HospitalActivity.class.getName(), openEvent.getComponent().getClassName());
		HospitalActivity saved = Robolectric.buildActivity(HospitalActivity.class, openEvent).setup().get();
		assertTrue(shadowOf((WebView) saved.findViewById(R.id.webIdp)).getLastLoadedUrl().endsWith("events/1.html"));
		assertEquals("取消收藏", text(saved, R.id.is_shoucang));
		click(saved, R.id.is_shoucang);
		waitForToast("已取消收藏!");
		click(saved, R.id.hospital_backbtn);
		// Whatever code the event screen set on Back is handed to the favourites list, which must
		// reload without the removed event.
		shadowOf(favourites).receiveResult(openEvent, shadowOf(saved).getResultCode(), null);
		waitFor(() -> rows(favourites).getCount() == count - 1);
	}

	/** Favourites every news item (22) and event (2) of the seed, or takes them all back. */
	private static void favouriteAll(int issave) {
		HttpUtil util = new HttpUtil();
		for (int id = 1; id <= 22; id++) {
			util.getSave(Impl.SITE + Impl.save, id, 5, issave);
		}
		for (int id = 1; id <= 2; id++) {
			util.getSave(Impl.SITE + Impl.save, id, 3, issave);
		}
	}

	@Test
	public void favouritesFirstPageAndMoreShowEveryFavouriteOnce() {
		favouriteAll(1);
		try {
			FieldActivity field = Robolectric.buildActivity(FieldActivity.class).setup().get();
			click(field, R.id.field_shoucang);
			MyShouCangActivity favourites = Robolectric.buildActivity(MyShouCangActivity.class, next(field)).setup().get();
			waitFor(() -> rows(favourites) != null);
			int first = rows(favourites).getCount();
			// The footer tap must be handled, because the second page is what brings the count
			// above the first.
			assertTrue(((View) favourites.findViewById(R.id.pulldown_footer_text).getParent()).performClick());
			waitFor(() -> rows(favourites).getCount() > first);
			HashSet<String> shown = new HashSet<String>();
			for (int i = 0; i < rows(favourites).getCount(); i++) {
				// The key joins the kind and the id, because a news item and an event can share an
				// id. For example, news 1 gives "true 1" and event 1 gives "false 1".
				shown.add(row(favourites, i).get("isInfo") + " " + row(favourites, i).get("id"));
			}
			assertEquals(24, rows(favourites).getCount());
			// 24 rows with 24 distinct keys means the second page repeats nothing from the first.
			assertEquals(24, shown.size());
		} finally {
			// Runs even when an assertion fails, so later tests see no leftover favourites.
			favouriteAll(0);
		}
	}

	@Test
	public void bothShareChoicesHandTheTitleAndAddressToWeChatTheSecondForTheTimeline() {
		InformActivity news = news();
		// Choice 0 and then choice 1 each reopen row 0, because the previous article finished
		// after sharing.
		for (int choice = 0; choice < 2; choice++) {
			list(news).performItemClick(null, 0, 0);
			Intent open = shadowOf(news).getNextStartedActivityForResult().intent;
			MsgContentActivity article = Robolectric.buildActivity(MsgContentActivity.class, open).setup().get();
			// The log is cleared, so exactly one WXAPI entry must come from this share.
			ShadowLog.clear();
			click(article, R.id.is_fenxiang);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
			List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("WXAPI");
			assertEquals(1, shared.size());
			// The logged scene equals the chosen item index, so the second item uses scene 1.
			assertEquals("share title=" + open.getStringExtra("title") + " url=" + open.getStringExtra("url") + " scene=" + choice,
					shared.get(0).msg);
			assertTrue(article.isFinishing());
		}

		FieldActivity field = Robolectric.buildActivity(FieldActivity.class).setup().get();
		click(field, R.id.field_huodong);
		MyHuoDongActivity events = Robolectric.buildActivity(MyHuoDongActivity.class, next(field)).setup().get();
		waitFor(() -> rows(events) != null && rows(events).getCount() == 2);
		list(events).performItemClick(null, 1, 0);
		Intent open = shadowOf(events).getNextStartedActivityForResult().intent;
		HospitalActivity event = Robolectric.buildActivity(HospitalActivity.class, open).setup().get();
		ShadowLog.clear();
		click(event, R.id.is_fenxiang);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Event screens take their address from the "webUrl" extra, not "url".
		assertEquals("share title=" + open.getStringExtra("title") + " url=" + open.getStringExtra("webUrl") + " scene=1",
				ShadowLog.getLogsForTag("WXAPI").get(0).msg);
		assertTrue(event.isFinishing());
	}
}
