/*
 * Tests the list screens that home-grid cells open: paging, row content, row clicks and the
 * countdown rows of group buys. home() loads the channel list into the static
 * AppShareData.channelList the way the app's start screen does, then opens the home activity;
 * open() and opened() tap a cell and wait for the first page. adapter(), row() and footer() reach
 * through the header/footer wrapper to the app's own adapter, and next() reads intents that clicks
 * started. Some tests change static TsouConfig fields and AppShareData.userId, and
 * AppConfig.initConstants runs after every test.
 */
package tsou.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sylavik.config.AppConfig;

import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainSettingActivity2;
import tsou.lib.activity.TsouBlogDetailsActivity;
import tsou.lib.activity.TypeOtherActivity;
import tsou.lib.adapter.GroupAdapter;
import tsou.lib.adapter.NeedsAdapter;
import tsou.lib.adapter.NewsListAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.common.Async;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.mobilecq.activity.R;

public class ListsTest extends AppTestCase {
	/**
	 * Index g passed to open() picks a grid from this array, e.g. g = 2 is mygrid3.
	 */
	static final int[] GRIDS = { R.id.mygrid1, R.id.mygrid2, R.id.mygrid3, R.id.mygrid4, R.id.mygrid5 };

	@After
	public void restoreConfig() {
		// Runs after each test, failed ones included, because tests here assign
		// TsouConfig.ADAPTER_NEWS and TsouConfig.APP_CID.
		AppConfig.initConstants();
	}

	/** The home screen, once the channel list has loaded as AppStart loads it. */
	@SuppressWarnings("unchecked")
	static Activity home() throws Exception {
		// Page 1 with empty arguments; the unchecked cast through List<?> lets the callback store
		// the raw result list as List<ChannelBean>.
		new Async(RuntimeEnvironment.getApplication()).taskGetList("", "", "", "", 1,
				(s, r, f) -> AppShareData.channelList = (List<ChannelBean>) (List<?>) r.list);
		// waitFor polls until the callback has stored the list; home() must finish before open()
		// is used on the returned activity.
		waitFor(() -> AppShareData.channelList != null);
		return start(MainHomeActivity.class, new Intent());
	}

	/** Taps cell pos of home grid g: its list screen, once loaded. */
	static TypeOtherActivity open(Activity home, int g, int pos) throws Exception {
		GridView grid = (GridView) home.findViewById(GRIDS[g]);
		// getView with a null convertView inflates a fresh cell, and its click is on item_image,
		// not on the grid row.
		return opened(grid.getAdapter().getView(pos, null, grid).findViewById(R.id.item_image));
	}

	/** Taps v, which opens a list screen, and waits for its first page. */
	static TypeOtherActivity opened(View v) throws Exception {
		v.performClick();
		// The list screen is the activity the click started, picked up by the inherited
		// startNext().
		final TypeOtherActivity a = (TypeOtherActivity) startNext();
		final TextView help = (TextView) a.findViewById(R.id.listHelpText);
		// Any text other than the loading string ends the wait, so an error text ends it too.
		waitFor(() -> !help.getText().toString().equals(a.getString(R.string.data_loading)));
		return a;
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.xListView);
	}

	static TsouAdapter<?> adapter(Activity a) {
		// The ListView wraps the app adapter with its header and footer, so unwrapping gives
		// positions that start at 0 for the first data row.
		return (TsouAdapter<?>) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
	}

	static View row(Activity a, int pos) {
		return adapter(a).getView(pos, null, list(a));
	}

	static TextView footer(Activity a) {
		// The wrapper's last position is the footer view, counted after all data rows and headers.
		return (TextView) list(a).getAdapter().getView(list(a).getAdapter().getCount() - 1, null, list(a));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The intent of the activity started last (not started). */
	static Intent next() {
		// getNextStartedActivity removes the intent it returns, so a later call does not see it
		// again and gives null when nothing is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void assertContent(String type, String id) {
		Intent i = next();
		assertEquals(TsouBlogDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(type, i.getStringExtra("ExtraType"));
		assertEquals(id, i.getStringExtra("ExtraID"));
	}

	static String server(String url) throws Exception {
		// Reads raw JSON straight from the server through Protocol, so a test can check what a
		// click changed on the server, such as the cart.
		return Protocol.getInstance(RuntimeEnvironment.getApplication()).getJsonData(url);
	}

	@Test
	public void newsListPagesOnAndRowOpensContent() throws Exception {
		final TypeOtherActivity a = open(home(), 0, 0);
		assertEquals(com.sylavik.adapter.NewsListAdapter.class, adapter(a).getClass());
		// The first page holds 10 rows; the footer click below adds a second page of 3, giving 13.
		assertEquals(10, adapter(a).getCount());
		assertEquals("山城步道入选城市名片", text(row(a, 0), R.id.news_item_title));
		footer(a).performClick();
		waitFor(() -> adapter(a).getCount() == 13);
		View last = row(a, 12);
		assertEquals("两江新区新增一批重点项目", text(last, R.id.news_item_title));
		assertEquals("总投资超百亿元", text(last, R.id.news_item_time));
		list(a).performItemClick(last, 12, 12);
		assertContent("news", "301");
	}

	@Test
	public void pagingAsksNoPageTwice() throws Exception {
		final TypeOtherActivity a = open(home(), 0, 0);
		footer(a).performClick();
		footer(a).performClick();
		waitFor(() -> footer(a).getText().toString().equals("加载更多"));
		footer(a).performClick();
		waitFor(() -> footer(a).getText().toString().equals("没有更多了"));
		footer(a).performClick();
		assertEquals("没有更多了", footer(a).getText().toString());
		assertEquals(13, adapter(a).getCount());
	}

	@Test
	public void imageShareAndDefaultNewsListsShowTheirRows() throws Exception {
		Activity home = home();
		TypeOtherActivity a = open(home, 0, 2);
		assertEquals("夜色千厮门大桥", text(row(a, 0), R.id.news_item_title));
		assertEquals("雾中的朝天门", text(row(a, 1), R.id.news_item_title));
		// The list at grid 2, cell 3 is requested with this user id set, and it then shows a
		// single row.
		AppShareData.userId = "501";
		a = open(home, 2, 3);
		assertEquals(1, adapter(a).getCount());
		assertEquals("雾中的朝天门", text(row(a, 0), R.id.news_item_title));
		list(a).performItemClick(row(a, 0), 0, 0);
		assertContent("image", "316");
		// Switches the class used for news lists, so the next list screen is built with tsou.lib's
		// NewsListAdapter instead of com.sylavik's; the @After method runs afterwards.
		TsouConfig.ADAPTER_NEWS = NewsListAdapter.class;
		a = open(home, 2, 1);
		assertEquals(NewsListAdapter.class, adapter(a).getClass());
		assertEquals("南山看夜景攻略", text(row(a, 0), R.id.news_item_title));
		assertEquals("周末去磁器口的一天", text(row(a, 1), R.id.news_item_title));
		final TypeOtherActivity news = open(home, 0, 0);
		footer(news).performClick();
		waitFor(() -> adapter(news).getCount() == 13);
		// Passing row 12's view as convertView checks that binding row 11 resets every field, so
		// the empty description does not keep row 12's text.
		View r = adapter(news).getView(11, row(news, 12), list(news));// 302 has no description
		assertEquals("轨道交通新线路开通试运营", text(r, R.id.news_item_title));
		assertEquals("", text(r, R.id.news_item_time));
	}

	@Test
	public void needsListShowsRows() throws Exception {
		TypeOtherActivity a = open(home(), 2, 0);
		assertTrue(adapter(a) instanceof NeedsAdapter);
		View r = row(a, 1);
		assertEquals("求购二手电动车一辆", text(r, R.id.ItemText));
		// The time is checked against a pattern, not a fixed value, so only its format is tested.
		assertTrue(text(r, R.id.ItemText_Info).matches("2024-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals(View.GONE, r.findViewById(R.id.imageViewList).getVisibility());
		list(a).performItemClick(r, 1, 1);
		assertContent("needs", "326");
	}

	@Test
	public void productAndCompanyListsUseTheLayoutOfTheirTypeId() throws Exception {
		Activity home = home();
		// Grid 1 cell 0 lists one product per row, while cell 1 puts two records in one row and so
		// counts 1.
		TypeOtherActivity a = open(home, 1, 0);
		View r = row(a, 0);
		assertEquals("清油火锅底料400克", text(r, R.id.proTitle));
		assertEquals("￥:25", text(r, R.id.proPrice));
		list(a).performItemClick(r, 0, 0);
		assertContent("product", "321");
		a = open(home, 1, 1);
		r = row(a, 0);
		assertEquals(1, adapter(a).getCount());
		assertEquals("涪陵榨菜组合装", text(r, R.id.textViewList));
		assertEquals("江津米花糖礼盒", text(r, R.id.textViewList1));
		// Each record in a paired row has its own image click target; the second one opens record
		// 322.
		r.findViewById(R.id.imageViewList1).performClick();
		assertContent("product", "322");
		a = open(home, 3, 2);
		assertEquals("歌乐山辣子鸡", text(row(a, 0), R.id.proTitle));
		// Opens a list from an image inside a row of another list screen (grid 2, cell 4), so
		// opened() is fed that view instead of a grid cell.
		a = opened(row(open(home, 2, 4), 0).findViewById(R.id.imageViewList));
		r = row(a, 0);
		assertEquals("合川桃片礼盒", text(r, R.id.tvTitle));
		assertEquals("28", text(r, R.id.tvPrice));
	}

	@Test
	public void groupListCountsDownAndBuysIntoTheCart() throws Exception {
		TypeOtherActivity a = open(home(), 1, 2);
		// Row 0 has not started and row 1 is running; the countdown text tells them apart by its
		// prefix.
		View waiting = row(a, 0), running = row(a, 1);
		assertEquals("温泉度假双人票", text(waiting, R.id.groupTitle));
		assertTrue(text(waiting, R.id.tvTime).startsWith("距开始"));
		waiting.findViewById(R.id.btnQiang).performClick();
		assertEquals("抢购还未开始，敬请期待！", ShadowToast.getTextOfLatestToast());
		assertTrue(text(running, R.id.tvTime).startsWith("距结束"));
		assertEquals("168", text(running, R.id.groupPriceNow));
		running.findViewById(R.id.btnQiang).performClick();
		// With no user id the buy button only starts the login screen, carrying TASK_FINISH in
		// "Extra".
		Intent login = next();
		assertEquals(LoadOrRegister.class.getName(), login.getComponent().getClassName());
		assertEquals(LoadOrRegister.TASK_FINISH, login.getIntExtra("Extra", -1));
		AppShareData.userId = "501";
		running.findViewById(R.id.btnQiang).performClick();
		waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		// The cart is read back from the server to show the buy really stored record 324 as a
		// group item.
		String cart = server(ServersPort.getInstance().List("cart", "", "1", "", 1));
		assertTrue(cart, cart.contains("\"gid\": \"324\"") && cart.contains("\"isgroup\": \"1\""));
		running.performClick();
		assertContent("group", "324");
	}

	@Test
	public void menuListsOpenTheirChildLists() throws Exception {
		Activity home = home();
		TypeOtherActivity a = open(home, 2, 4);
		// Menu rows hold up to three entries each; these 2 rows hold the four titles.
		assertEquals(2, adapter(a).getCount());
		View r = row(a, 0);
		assertEquals("精品推荐城市指南生活缴费", text(r, R.id.textViewList) + text(r, R.id.textViewList1) + text(r, R.id.textViewList2));
		TypeOtherActivity m = opened(r.findViewById(R.id.imageViewList1));
		r = adapter(a).getView(1, r, list(a));// the last row, one item, in the first row's view
		// Slots left empty in the last row turn INVISIBLE, not GONE, so the filled slot keeps its
		// place in the layout.
		assertEquals(View.INVISIBLE, r.findViewById(R.id.textViewList1).getVisibility());
		assertEquals(View.INVISIBLE, r.findViewById(R.id.textViewList2).getVisibility());
		assertEquals("城市指南", m.getIntent().getStringExtra("ExtraTitle"));
		assertEquals(2, adapter(m).getCount());
		r = row(m, 0);
		assertEquals("景点介绍", text(r, R.id.list_item_title));
		list(m).performItemClick(r, 0, 0);
		a = (TypeOtherActivity) startNext();
		final TsouAdapter<?> news = adapter(a);
		// opened() is not used here because this screen is reached by an item click; the wait is
		// on the adapter count instead.
		waitFor(() -> news.getCount() == 1);
		assertEquals("武隆天生三桥游览", text(row(a, 0), R.id.news_item_title));
		// A different APP_CID changes the menu the same cell opens: one row whose entry sits in
		// textViewList3.
		TsouConfig.APP_CID = "1032";
		a = open(home, 2, 4);
		assertEquals(1, adapter(a).getCount());
		assertEquals("快递查询", text(row(a, 0), R.id.textViewList3));
	}

	@Test
	public void pairedRowsLeaveTheLastOddSlotEmpty() throws Exception {
		home();
		// 美食 (5 company records, two a row) on the settings screen
		TypeOtherActivity a = opened(start(MainSettingActivity2.class, new Intent()).findViewById(R.id.meishi_layout));
		assertEquals("美食", a.getIntent().getStringExtra("ExtraTitle"));
		assertEquals(5, adapter(a).getList().size());
		// Five records two to a row give 3 rows, and the third row shows only its left slot.
		assertEquals(3, adapter(a).getCount());
		View r = row(a, 2);
		assertEquals(View.VISIBLE, ((View) r.findViewById(R.id.textViewList).getParent()).getVisibility());
		assertEquals(View.INVISIBLE, ((View) r.findViewById(R.id.textViewList1).getParent()).getVisibility());
		GroupAdapter g = new GroupAdapter(a);
		g.setType("group", "0");
		g.refresh(Arrays.asList(group("2024-01-01 00:00:00", "18"), group("2024-01-01 00:00:00", "18"), group("2024-01-01 00:00:00", "18")));
		// Three group records give 2 rows; reusing the half-empty row 1 view for row 0 must make
		// the right slot visible again.
		assertEquals(2, g.getCount());
		r = g.getView(1, null, list(a));
		assertEquals(View.INVISIBLE, ((View) r.findViewById(R.id.textViewList1).getParent()).getVisibility());
		r = g.getView(0, r, list(a));
		assertEquals(View.VISIBLE, ((View) r.findViewById(R.id.textViewList1).getParent()).getVisibility());
	}

	static ImageListBean group(String start, String price) {
		// The end is two minutes after the real current time, and the start comes from the caller.
		// Gson reads the unquoted keys and single-quoted values leniently.
		String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 120000));
		return new Gson().fromJson("{id:350,iid:350,gid:350,title:'小面双人早餐券',logo:'g3.png',price1:'30',price2:'" + price
				+ "',regtime:'" + start + "',endtime:'" + end + "'}", ImageListBean.class);
	}

	@Test
	public void countdownGoesFromWaitingToRunningToOver() throws Exception {
		TypeOtherActivity a = open(home(), 1, 2);
		GroupAdapter g = new GroupAdapter(a);
		g.setType("group", "1");
		String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000));
		// The first record starts 60 s from now; the second has price "0", which the buy button
		// refuses.
		g.refresh(Arrays.asList(group(start, "18"), group("2024-01-01 00:00:00", "0")));
		View r = g.getView(0, null, list(a));
		((ViewGroup) a.findViewById(android.R.id.content)).addView(r);
		// About 60 s to go gives "0天00:01:00" or "0天00:00:59", and the prefix "0天00:0" matches
		// either.
		assertTrue(text(r, R.id.tvTime).startsWith("距开始 0天00:0"));
		AppShareData.userId = "501";
		View free = g.getView(1, null, list(a));
		free.findViewById(R.id.btnQiang).performClick();
		assertEquals("暂无报价，不能购买，敬请期待！", ShadowToast.getTextOfLatestToast());
		// Moving the looper clock 61 s passes the start, leaving about 59 s to the end, hence "距结束
		// 0天00:0".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(text(r, R.id.tvTime).startsWith("距结束 0天00:0"));
		r.findViewById(R.id.btnQiang).performClick();
		waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		// the real clock stands still here, so the end is still 120 s away
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertEquals("已结束", text(r, R.id.tvTime));
		// An ended row has no click listener left on its buy button.
		assertFalse(r.findViewById(R.id.btnQiang).hasOnClickListeners());
	}
}
