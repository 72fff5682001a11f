/*
 * Tests the favourites list. Items are favourited either through the content screen's button or
 * straight through the server. The list is then paged through, opened and deleted from by long
 * press. collect favourites one item for the current AppShareData.userId. get fetches a URL's
 * response body synchronously. rows waits until a list holds an exact number of data rows. Failed
 * loads are made by pointing NetworkConstant.SERVER at port 1 on localhost, and the address is
 * restored afterwards.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tsou.test.AccountTest.toast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tsou.lib.activity.MainCollectionActivity;
import tsou.lib.activity.TsouBlogDetailsActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.CollectBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.mobilecq.activity.R;
import tsou.widget.XListView;

public class CollectionTest extends AppTestCase {
	/** Opens an item's content screen as Skip does and taps its favourite button. */
	static void collect(String type, String id) throws Exception {
		// The extras match what Skip passes. The button collects only when AppShareData.userId is
		// set; otherwise it starts the login screen.
		Activity a = start(TsouBlogDetailsActivity.class, new Intent().putExtra("ExtraID", id).putExtra("ExtraChid", id)
				.putExtra("ExtraType", type).putExtra("ExtraTypeID", "0").putExtra("userId", ""));
		a.findViewById(R.id.btn_news_collection).performClick();
		toast("收藏成功");
	}

	static String get(String url) throws Exception {
		return Protocol.getInstance(null).getJsonData(url);
	}

	/** The list once it holds count rows. */
	static ListView rows(Activity a, final int count) throws Exception {
		final ListView lv = (ListView) a.findViewById(R.id.xListView);
		// getCount includes the footer view, so the footer is subtracted to count data rows only.
		waitFor(() -> lv.getCount() - lv.getFooterViewsCount() == count);
		return lv;
	}

	static int find(ListView lv, String infoid) {
		// Precondition: infoid is in the list; the loop has no other exit.
		for (int i = 0;; i++) {
			if (((CollectBean) lv.getItemAtPosition(i)).getInfoid().equals(infoid)) {
				return i;
			}
		}
	}

	static void longPressAndConfirm(ListView lv, int position) {
		// Calls the long-click listener directly with a null view and asserts the press was
		// consumed, then confirms the dialog it opened.
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void favouritesListPageByPageAndOpenThroughLookUps() throws Exception {
		AppShareData.userId = "501";// demo: favourite 301 (news)
		String server = NetworkConstant.SERVER;
		String[] collected = { "company", "332", "needs", "326", "blog", "328", "image", "316", "product", "320" };
		// The demo user already has favourite 301. Five favourited here plus six added through the
		// server make twelve.
		for (int i = 0; i < collected.length; i += 2) {
			collect(collected[i], collected[i + 1]);
		}
		for (String id : new String[] { "302", "314", "339", "330", "331", "324" }) {
			get(ServersPort.getInstance().Fav_Add("", id));
		}
		MainCollectionActivity a = start(MainCollectionActivity.class, new Intent());
		// Pages hold ten rows: the first load shows 10, load more shows 12, and a third load finds
		// nothing and keeps 12.
		ListView lv = rows(a, 10);
		a.onLoadMore();
		rows(a, 12);
		a.onLoadMore();
		toast("暂无数据");
		rows(a, 12);
		// infoid, ExtraID (a company opens by its own channel), ExtraTypeID (the channel's type id)
		String[][] opens = { { "301", "301", "0" }, { "316", "316", "1" }, { "332", "225", "0" }, { "326", "326", "" },
				{ "328", "328", "" }, { "320", "320", "" } };
		for (String[] o : opens) {
			// started waits because opening a favourite first looks its item up in the background
			// and only then starts the content screen.
			lv.performItemClick(null, find(lv, o[0]), 0);
			Intent next = started();
			assertEquals(TsouBlogDetailsActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(o[1], next.getStringExtra("ExtraID"));
			assertEquals(o[2], next.getStringExtra("ExtraTypeID"));
			// Only the blog favourite passes its bean along.
			assertEquals(o[0].equals("328"), next.hasExtra("blogBean"));
		}
		// offline the look-up fails: nothing opens, not even with the last item's channel
		NetworkConstant.SERVER = "http://localhost:1/";
		// Every earlier open was consumed by started, so any intent left after drain could only
		// come from this click.
		lv.performItemClick(null, find(lv, "316"), 0);
		// drain lets the failed look-up finish and runs what it posted before the check.
		drain();
		NetworkConstant.SERVER = server;
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void longPressDeletesOnServerAndFromListAndEmptyListSaysSo() throws Exception {
		// A freshly registered user, whose id is the reply body, starts with no favourites.
		AppShareData.userId = get(ServersPort.getInstance().User_Reg("wang", "pw", "王五", "1", "重庆"));
		MainCollectionActivity a = start(MainCollectionActivity.class, new Intent());
		toast("暂无数据");
		collect("news", "302");
		collect("show", "330");
		String server = NetworkConstant.SERVER;
		NetworkConstant.SERVER = "http://localhost:1/";
		// Started while the server is unreachable, this screen's first load fails and leaves the
		// list empty.
		a = start(MainCollectionActivity.class, new Intent());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());// the failed load ends
		NetworkConstant.SERVER = server;
		// With the server back, load more fetches the two favourites just added.
		a.onLoadMore();
		ListView lv = rows(a, 2);
		longPressAndConfirm(lv, find(lv, "330"));
		rows(a, 1);
		assertEquals("302", ((CollectBean) lv.getItemAtPosition(0)).getInfoid());
		// A new screen also loads one row, which shows the delete reached the server.
		rows(start(MainCollectionActivity.class, new Intent()), 1);
		// deleted elsewhere meanwhile: the server answers "0", the row stays
		get(ServersPort.getInstance().Fav_Del(((CollectBean) lv.getItemAtPosition(0)).getId()));
		longPressAndConfirm(lv, 0);
		toast("删除失败");
		rows(a, 1);
		// Cleared so the next wait cannot be satisfied by the identical toast already shown.
		ShadowToast.reset();
		NetworkConstant.SERVER = "http://localhost:1/";// no reply at all is a failed delete too
		longPressAndConfirm(lv, 0);
		toast("删除失败");
		NetworkConstant.SERVER = server;
	}
}
