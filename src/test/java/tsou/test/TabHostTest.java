/*
 * Robolectric tests for the bottom tab bar of MainTabhostActivity. Each test sets static
 * TsouConfig and AppShareData values and then builds a host with host(). It checks tabs through
 * open() and asserts which screen each tab hosts and what extras that screen was given. The
 * configuration is global static state, so every field a host depends on must be set before host()
 * is called. List screens are checked by counting adapter rows without footers, using waitFor
 * until loading ends.
 */
package tsou.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import tsou.lib.activity.MainShopcartActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.TsouBlogDetailsActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.BottomType;
import tsou.mobilecq.activity.R;

public class TabHostTest extends AppTestCase {
	/**
	 * Tests switch these flags on before building a host, so they are cleared after each test to
	 * keep them from shaping the tabs of the next one.
	 */
	@After
	public void restore() {
		TsouConfig.TAB_HAS_SHOW_EXTRA_ITEM = TsouConfig.IS_MENU_SEARCH_ALL = TsouConfig.IS_PRODUCT_BY_SELECT = TsouConfig.SPECIAL_INSIDE = false;
	}

	/**
	 * The callback stores the fetched list in AppShareData.channelList, and the wait ends once
	 * that field is non-null; a value left from an earlier load would end the wait at once.
	 */
	static void loadChannels() throws Exception {
		new Async(RuntimeEnvironment.getApplication()).taskGetList(null, null, null, "", 1,
				(s, r, f) -> AppShareData.channelList = (List) r.list);
		waitFor(() -> AppShareData.channelList != null);
	}

	/**
	 * Both values are read as static config, so they are set before start() builds the activity.
	 */
	static Activity host(String cid, BottomType... tabs) {
		TsouConfig.APP_CID = cid;
		TsouConfig.TAB_BOTTOM_TYPE = tabs;
		return start(MainTabhostActivity.class, new Intent());
	}

	static View button(Activity host, int i) {
		return ((RadioGroup) host.findViewById(R.id.buttom_radioGroup)).getChildAt(i);
	}

	/** Checks tab i; the hosted screen's class and what it was opened for */
	static String open(Activity host, int i) throws Exception {
		((RadioButton) button(host, i)).setChecked(true);
		// The condition is already true, so this wait ends at its first check; it runs after the
		// check change and before the hosted activity is read.
		waitFor(() -> true);
		Activity a = tab(host);
		Intent in = a.getIntent();
		Object d = in.getSerializableExtra("DATA");
		// Label priority is the DATA extra cast to a Class (a non-Class value throws), then
		// ExtraTitle, then ExtraType; a LoadOrRegister screen carrying DATA =
		// PersonalCenterActivity.class gives "LoadOrRegister PersonalCenterActivity".
		String s = d != null ? ((Class<?>) d).getSimpleName() : in.hasExtra("ExtraTitle") ? in.getStringExtra("ExtraTitle")
				: in.getStringExtra("ExtraType");
		return a.getClass().getSimpleName() + (s == null ? "" : " " + s);
	}

	static int rows(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.xListView);
		// The adapter count includes footer views, so they are subtracted; two data rows plus one
		// footer report 3 and return 2. Header views are still counted.
		return lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	@Test
	public void eachTabOpensItsScreenForANewUser() throws Exception {
		loadChannels();
		TsouConfig.SPECIAL_POS_ARRAY = new int[] { 0, 1, -1 };
		// Every BottomType is passed, so want holds one expected label per tab index in that
		// order.
		Activity host = host("1000", BottomType.values());
		assertTrue(shown(button(host, 0)));
		String[] want = { "MainHomeActivity", "LoadOrRegister PersonalCenterActivity",
				"LoadOrRegister MainCollectionActivity", "MainHomeActivity", "MainSettingActivity2",
				"MainSettingActivity2", "MainSearchActivity", "LoadOrRegister MainCommentActivity", "LoadOrRegister share",
				"LoadOrRegister MainShopcartActivity", "LoadOrRegister txt", "TypeOtherActivity2", "TypeOtherActivity3",
				"TypeOtherActivity 新闻资讯", "TypeOtherActivity 特色产品", "TypeOtherActivity 展会" };
		for (int i = 0; i < want.length; i++) {
			assertEquals(want[i], open(host, i));
			assertNotNull(button(host, i).getBackground());
		}
		// The last tab checked in the loop is still hosted here, so this is the screen for the
		// final label.
		final Activity fair = tab(host);
		waitFor(() -> rows(fair) == 2);
		open(host, 11);
		final Activity other2 = tab(host);
		waitFor(() -> rows(other2) == 16);
		TsouConfig.IS_PRODUCT_BY_SELECT = true;
		// With IS_PRODUCT_BY_SELECT and app id 85, SPECIAL0 to SPECIAL2 sit at indexes 1 to 3.
		host = host("85", BottomType.HOME, BottomType.SPECIAL0, BottomType.SPECIAL1, BottomType.SPECIAL2);
		assertEquals("TypeOtherActivity 折扣", open(host, 1));
		assertEquals("TypeOtherActivity 便民", open(host, 2));
		assertEquals("TypeOtherActivity 分类", open(host, 3));
		TsouConfig.IS_PRODUCT_BY_SELECT = false;
		TsouConfig.SPECIAL_INSIDE = true;
		host = host("1000", BottomType.HOME, BottomType.SPECIAL0);
		open(host, 1);
		// With SPECIAL_INSIDE set, the screen hosted by the special tab hides its own header.
		assertFalse(shown(tab(host).findViewById(R.id.main_header)));
	}

	@Test
	public void loginGateOpensTheUsersScreensAndCart() throws Exception {
		AppShareData.userId = "501";
		TsouConfig.TAB_DEFAULT_CHECKED = BottomType.PERSEONAL;
		Activity host = host("1495", BottomType.HOME, BottomType.PERSEONAL, BottomType.COLLECTION,
				BottomType.COMMENT, BottomType.SHARE, BottomType.OTHER, BottomType.MAP, BottomType.SHOPPING);
		// The default-checked tab is hosted on start without any click, so the test waits for a
		// hosted screen; with a userId set, tabs open their screens directly instead of
		// LoadOrRegister.
		waitFor(() -> tab(host) != null);
		assertEquals("PersonalCenterActivity", tab(host).getClass().getSimpleName());
		String[] want = { "MainCollectionActivity 我的收藏", "MainCommentActivity 我的评论", "TypeOtherActivity 我的分享",
				"TypeOtherActivity", "WebViewShow2", "MainShopcartActivity 购物车" };
		for (int i = 0; i < want.length; i++) {
			// i + 2 skips HOME and PERSEONAL, so want[0] is checked against COLLECTION at index 2.
			assertEquals(want[i], open(host, i + 2));
			// i == 2 is the SHARE tab, whose list loads one row; i == 4 is MAP, whose WebView URL
			// is checked.
			if (i == 2) {
				final Activity share = tab(host);
				waitFor(() -> rows(share) == 1);
			} else if (i == 4) {
				WebView map = (WebView) tab(host).findViewById(R.id.news_webview);
				assertTrue(shadowOf(map).getLastLoadedUrl().endsWith("/Map_Page"));
			}
		}
		final Activity cart = tab(host);
		waitFor(() -> rows(cart) == 1);
		ListView lv = (ListView) cart.findViewById(R.id.xListView);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("牛油火锅底料500克", ((TextView) row.findViewById(R.id.proTitle)).getText().toString());
		// Clicking row 0 starts the product detail screen; its extras carry the row's id and the
		// type "product".
		lv.performItemClick(row, 0, 0);
		Activity detail = startNext();
		assertTrue(detail instanceof TsouBlogDetailsActivity);
		assertEquals("320", detail.getIntent().getStringExtra("ExtraID"));
		assertEquals("product", detail.getIntent().getStringExtra("ExtraType"));
	}

	@Test
	public void emptyCartSaysSo() throws Exception {
		// This user's cart loads no rows, so the test waits for the list's help text to change.
		AppShareData.userId = "999";
		Activity cart = start(MainShopcartActivity.class, new Intent());
		TextView help = (TextView) cart.findViewById(R.id.listHelpText);
		waitFor(() -> help.getText().toString().equals("暂无数据"));
		assertEquals("购物车", ((TextView) cart.findViewById(R.id.main_title_tv)).getText().toString());
	}

	@Test
	public void backReturnsHomeThenAsksBeforeQuitting() throws Exception {
		// With the extra item, index 0 becomes a toggle that hides and shows the other tabs, so
		// HOME moves to index 1 and SEARCH to 2.
		TsouConfig.TAB_HAS_SHOW_EXTRA_ITEM = true;
		Activity host = host("1000", BottomType.HOME, BottomType.SEARCH);
		View toggle = button(host, 0);
		toggle.performClick();
		assertEquals(View.INVISIBLE, button(host, 2).getVisibility());
		toggle.performClick();
		assertTrue(shown(button(host, 2)));
		assertEquals("MainSearchActivity", open(host, 2));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press from a non-home tab returns to home and checks its button; the
		// second, made on home, opens the quit dialog.
		host.dispatchKeyEvent(back);
		waitFor(() -> true);
		assertEquals("MainHomeActivity", tab(host).getClass().getSimpleName());
		assertTrue(((RadioButton) button(host, 1)).isChecked());
		host.dispatchKeyEvent(back);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(quit).getMessage().toString());
		quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(host::isFinishing);
	}

	@Test
	public void collapsingBarOfItsAppIdsAndTopLine() throws Exception {
		TsouConfig.TAB_HAS_TOP = true;
		// For app id 1061 the bar starts hidden, bottom_bar1 opens it and bottom_bar2 closes it
		// again; for app id 1000 the bar is shown and the opener is hidden.
		Activity host = host("1061", BottomType.HOME, BottomType.SEARCH);
		View bar = host.findViewById(R.id.layout_bar), show = host.findViewById(R.id.bottom_bar1);
		assertFalse(shown(bar));
		show.performClick();
		assertTrue(shown(bar));
		host.findViewById(R.id.bottom_bar2).performClick();
		assertFalse(shown(bar));
		assertTrue(shown(show));
		View line = host.findViewById(R.id.user_defined_line);
		assertEquals(View.VISIBLE, line.getVisibility());
		// The line height scales 10 units of a 640-wide layout to the screen width: 1280 gives 20,
		// and 480 gives 7.5, which the int cast truncates to 7.
		assertEquals((int) (StaticConstant.sWidth / 640f * 10), line.getLayoutParams().height);
		host = host("1000", BottomType.HOME);
		assertTrue(shown(host.findViewById(R.id.layout_bar)));
		assertFalse(shown(host.findViewById(R.id.bottom_bar1)));
	}

	@Test
	public void specialCategoryShowsLogoAndWeather() throws Exception {
		TsouConfig.APP_CATEGORY = TsouConfig.Category.SPECIAL;
		Activity host = host("1000", BottomType.HOME, BottomType.MORE);
		assertTrue(shown(host.findViewById(R.id.in_home_title_layout)));
		assertNotNull(((ImageView) host.findViewById(R.id.home_logo)).getDrawable());
		TextView weather = (TextView) host.findViewById(R.id.main_weather_text);
		// The weather text arrives asynchronously, so the test waits for the loaded range and
		// city.
		waitFor(() -> weather.getText().toString().equals("19℃~27℃\n重庆"));
		assertNotNull(host.findViewById(R.id.main_weather_img).getBackground());
		assertEquals("MainSettingActivity2", open(host, 1));
	}
}
