/*
 * Builds home-screen parts from loaded channels and checks their tiles: the grid, the metro
 * layout, the pager of grids or metros, the OTHER part, and the weather line that follows the
 * device location. Most tests first call TabHostTest.loadChannels, which leaves
 * AppShareData.channelList with at least sixteen channels. Parts are then built either inside
 * MainTabhostActivity or directly through UIFactory. The TsouConfig fields that choose layouts are
 * changed in place, and restore resets them after each test. A tapped tile opens a
 * TypeOtherActivity, and opened reports that screen's channel id with its row count.
 */
package tsou.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.sylavik.config.AppConfig;

import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.TypeOtherActivity;
import tsou.lib.activity.UIFactory;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.HomePart;
import tsou.mobilecq.activity.R;
import tsou.widget.UserDefined;

public class HomePartsTest extends AppTestCase {
	@After
	public void restore() {
		TsouConfig.PAGER_SHOW_TYPE = HomePart.GRID;
		StaticConstant.city = "";
		AppConfig.initConstants();
	}

	/** The list screen a tapped tile opens, once its rows have loaded */
	static String opened(View tile) throws Exception {
		tile.performClick();
		Activity list = startNext();
		assertTrue(list instanceof TypeOtherActivity);
		ListView lv = (ListView) list.findViewById(R.id.xListView);
		// The adapter also counts a footer, so a count above 1 means rows have arrived.
		waitFor(() -> lv.getAdapter().getCount() > 1);
		// Joins the channel id and the number of loaded rows taken from the unwrapped adapter,
		// e.g. "105 5".
		return list.getIntent().getStringExtra("ExtraChid") + " "
				+ ((TsouAdapter<?>) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).getList().size();
	}

	static View gridTile(GridView grid, int i) {
		// Builds a fresh tile through the adapter instead of finding the one laid out; the tap
		// still opens the tile's channel.
		return grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_image);
	}

	@Test
	public void gridMetroAndPagerTilesOpenTheirChannelLists() throws Exception {
		TabHostTest.loadChannels();
		// This order fixes the children of home_container: 0 is the grid, 1 the metro and 2 the
		// pager.
		TsouConfig.HOME_DEFINED_TYPE = new HomePart[] { HomePart.GRID, HomePart.METRO, HomePart.PAGER };
		Activity home = tab(start(MainTabhostActivity.class, new Intent()));
		ViewGroup parts = (ViewGroup) home.findViewById(R.id.home_container);
		GridView grid = (GridView) parts.getChildAt(0);
		assertEquals(16, grid.getAdapter().getCount());
		assertEquals("105 5", opened(gridTile(grid, 4)));
		ViewGroup row = (ViewGroup) ((ViewGroup) parts.getChildAt(1).findViewById(R.id.container)).getChildAt(0);
		// The second tile in the metro's first row.
		assertEquals("102 4", opened(row.getChildAt(1).findViewById(R.id.user_defined_iv)));
		ViewPager pager = (ViewPager) parts.getChildAt(2).findViewById(R.id.vPager);
		ViewGroup dots = (ViewGroup) parts.getChildAt(2).findViewById(R.id.ll);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// Selecting page 2 gives its dot bg_roll_coloum2, while the others keep bg_roll_coloum.
		pager.setCurrentItem(2);
		assertEquals(R.drawable.bg_roll_coloum2, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bg_roll_coloum, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		// The last child is the page just selected, whose grid holds the four leftover channels.
		GridView last = (GridView) pager.getChildAt(pager.getChildCount() - 1);
		assertEquals(4, last.getAdapter().getCount());
		assertEquals("113 2", opened(gridTile(last, 0)));
	}

	static String tiles(View v) {
		// Hidden subtrees add nothing, so only visible empty tiles are counted.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// A UserDefined tile adds its title and a comma, so a visible tile with an empty title
		// adds just ",".
		if (v instanceof UserDefined) {
			return ((TextView) v.findViewById(R.id.user_defined_tv)).getText() + ",";
		}
		String s = "";
		// Other views recurse through their children in order, so titles come out in layout order.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += tiles(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	/** Titles of the first n channels at the given indices, then n - indices empty tiles */
	static String metro(String cid, int n, int... idx) {
		TsouConfig.APP_CID = cid;
		// A view of the shared channel list; nothing here changes it.
		List<ChannelBean> list = AppShareData.channelList.subList(0, n);
		String want = "";
		for (int i : idx) {
			// -1 stands for an empty tile: metro("1000", 3, 0, 1, 2, -1, -1, -1) expects three
			// titles followed by ",,,".
			want += i < 0 ? "," : list.get(i).getTitle() + ",";
		}
		assertEquals(want, tiles(new UIFactory(RuntimeEnvironment.getApplication()).typeMetro(list)));
		return want;
	}

	@Test
	public void metroOrderingsOfTheirAppIds() throws Exception {
		TabHostTest.loadChannels();
		// Each app id picks which channels the metro shows and in what order. For example, 1935
		// with five channels shows channels 1, 3, 0 and 2.
		metro("1496", 16, 0, 2, 3, 4, 5, 8);
		metro("1496", 8, 0, 1, 2, 3, 4, 7);
		metro("1935", 16, 0, 2, 4, 1, 3, 5);
		metro("1935", 5, 1, 3, 0, 2);
		metro("1685", 10, 0, 1, 2, 4);
		metro("1685", 11, 0, 2, 3, 5, 6, 7);
		metro("1957", 8, 1, 2, 4, 5);
		metro("1000", 3, 0, 1, 2, -1, -1, -1);
	}

	@Test
	public void pagerPageCounts() throws Exception {
		TabHostTest.loadChannels();
		// Each case is channels, PAGER_COUNT and expected pages, where pages equal channels
		// divided by the count and rounded up: 16/6 gives 3, and 5/6 gives 1.
		int[][] cases = { { 16, 6, 3 }, { 12, 6, 2 }, { 16, 4, 4 }, { 5, 6, 1 } };
		// The page count must be the same whether pages show grids or metros.
		for (HomePart type : new HomePart[] { HomePart.GRID, HomePart.METRO }) {
			TsouConfig.PAGER_SHOW_TYPE = type;
			for (int[] c : cases) {
				TsouConfig.PAGER_COUNT = c[1];
				View v = new UIFactory(RuntimeEnvironment.getApplication()).getView(HomePart.PAGER,
						AppShareData.channelList.subList(0, c[0]));
				assertEquals(c[2], ((ViewPager) v.findViewById(R.id.vPager)).getAdapter().getCount());
				// There is one dot per page.
				assertEquals(c[2], ((ViewGroup) v.findViewById(R.id.ll)).getChildCount());
			}
		}
	}

	@Test
	public void gridsOfFewerChannelsAndTheExtraCell() throws Exception {
		TabHostTest.loadChannels();
		List<ChannelBean> three = AppShareData.channelList.subList(0, 3);
		View other = new UIFactory(RuntimeEnvironment.getApplication()).getView(HomePart.OTHER, three);
		// The third grid holds the third channel's sub-channels. The fourth grid is empty because
		// only three channels are given.
		assertEquals(three.get(2).getSon().size(), ((GridView) other.findViewById(R.id.mygrid3)).getAdapter().getCount());
		assertEquals(0, ((GridView) other.findViewById(R.id.mygrid4)).getAdapter().getCount());
		TsouConfig.APP_CID = "889";// one cell more than the channels, titles shown
		TsouConfig.GRID_HAS_TITLE = true;
		GridView grid = (GridView) new UIFactory(RuntimeEnvironment.getApplication()).getView(HomePart.GRID, three);
		// Under app id 889, three channels give four cells, and the extra cell at index 3 hides
		// its title even though titles are on.
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals(View.GONE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.item_title).getVisibility());
	}

	/**
	 * A Robolectric shadow that replaces Geocoder.getFromLocation and returns one address whose
	 * city depends only on the latitude.
	 */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(java.util.Locale.CHINA);
			// Latitudes above 30, such as the 30.66 below, map to the first city; all others map
			// to the second.
			a.setLocality(lat > 30 ? "成都市" : "重庆市");
			return Collections.singletonList(a);
		}
	}

	@Test
	@Config(shadows = CityGeocoder.class)
	public void fixedWeatherFollowsTheLastKnownLocation() throws Exception {
		TsouConfig.HOME_IS_WEATHER_FIXED = true;
		Location at = new Location(LocationManager.GPS_PROVIDER);
		at.setLatitude(30.66);
		at.setLongitude(104.06);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Enables GPS and gives it a last-known fix for the home screen to read.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
		Activity home = start(MainHomeActivity.class, new Intent());
		TextView weather = (TextView) home.findViewById(R.id.main_weather_text);
		// The weather line shows the temperature range and the city without its last character,
		// while StaticConstant.city keeps the full locality.
		waitFor(() -> weather.getText().toString().equals("17℃~24℃\n成都"));
		assertEquals("成都市", StaticConstant.city);
	}
}
