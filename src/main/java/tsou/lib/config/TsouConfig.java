/*
 * Static configuration switches, grouped by screen area, that the library reads while building its
 * UI and requests. The defaults below apply until an app overwrites them.
 */
package tsou.lib.config;

import tsou.lib.activity.TypeOtherActivity;
import tsou.lib.adapter.NewsListAdapter;

/**
 * 框架配置：各app在自己的AppConfig中给这些字段赋值
 */
public class TsouConfig {
	/**
	 * Two app categories, defaulting to NORMAL.
	 */
	public enum Category {
		NORMAL, SPECIAL
	}

	/**
	 * Every kind of tab the bottom bar can hold.
	 */
	public enum BottomType {
		HOME, PERSEONAL, COLLECTION, MAP, SET, MORE, SEARCH, COMMENT, SHARE, SHOPPING, OTHER, OTHER2, OTHER3, SPECIAL0, SPECIAL1, SPECIAL2
	}

	/**
	 * Building blocks the home page is composed from.
	 */
	public enum HomePart {
		AD, OTHER, GRID, METRO, PAGER, LIST, MENU
	}

	/**
	 * Appended as the cid query parameter to every URL ServersPort builds.
	 */
	public static String APP_CID = "";
	public static String APP_SHARE_URL_INDENT = "";
	public static String APP_WX_ID = "";
	public static Category APP_CATEGORY = Category.NORMAL;

	// 闪屏
	public static boolean BOOT_NEED_SPLASH = true;
	public static boolean BOOT_HAS_MULTI_SPLASH = false;
	public static int BOOT_SPLASH_MULTI_NUM = 1;
	public static int BOOT_SPLASH_TIME = 2000;
	public static boolean BOOT_NEED_GUIDE = false;

	// 选择栏
	public static boolean TAB_HAS_TOP = false;
	public static boolean TAB_HAS_SHOW_EXTRA_ITEM = false;
	public static BottomType TAB_DEFAULT_CHECKED = BottomType.HOME;
	/**
	 * Tab order on the bottom bar; by default only the home tab appears.
	 */
	public static BottomType[] TAB_BOTTOM_TYPE = { BottomType.HOME };
	/**
	 * The screen opened for the OTHER tab, replaceable per app.
	 */
	public static Class<?> TAB_OTHER_CLASS = TypeOtherActivity.class;
	public static int TAB_WIDTH = 160;
	public static int TAB_HEIGHT = 116;

	// 首页
	public static HomePart[] HOME_DEFINED_TYPE = { HomePart.GRID };
	public static boolean HOME_HAS_EXTRA_TOP = false;
	public static boolean HOME_HAS_TITLE_BAR = true;
	public static boolean HOME_HAS_WEATHER = false;
	public static boolean HOME_IS_WEATHER_FIXED = false;
	public static boolean HOME_WEATHER_CLICKEABLE = false;
	public static boolean HOME_INCLUDE_SEARCH = false;
	public static boolean HOME_HAS_BOTTOM_TAB = true;
	public static Class<?> VIEW_MAIN_TITLE;
	public static Class<?> VIEW_OTHER;

	// 列表
	public static boolean LISTVIEW_HAS_BG_INCLUDE_ICON = false;
	public static boolean LISTVIEW_HAS_DIFFERENT_BG = false;
	/**
	 * These type arrays are null until an app assigns them.
	 */
	public static String[] LISTVIEW_HAS_DIFFERENT_BG_TYPE_ARRAY;
	public static String[] LISTVIEW_HAS_ICON_TYPE_ARRAY;
	public static boolean LISTVIEW_HAS_DIVIDER = true;
	public static String[] LIST_HAS_DIVIDER_TYPE_ARRAY;
	public static boolean LIST_HAS_COLUMN_TITLE = true;
	/**
	 * Stored as a Class so an app can swap in its own news adapter.
	 */
	public static Class<?> ADAPTER_NEWS = NewsListAdapter.class;

	// 广告
	public static boolean AD_HAS_TITLE = false;
	public static int AD_POINTS_POSITION = 85;
	public static boolean AD_AUTO_SCROLL = true;
	/**
	 * Sent as the size parameter of the Ad_List request.
	 */
	public static int AD_SIZE = 5;

	// 分页、metro
	public static boolean PAGER_IS_SHOW_POINT = true;
	/**
	 * PAGER_SHOW_TYPE below picks the layout used inside each pager page.
	 */
	public static int PAGER_COUNT = 6;
	public static HomePart PAGER_SHOW_TYPE = HomePart.GRID;
	public static int HORIZONTAL_NUM = 4;
	public static int HORIZONTAL_MARGIN = 5;
	public static int VERTICAL_SHOW_TYPE = 2;
	public static boolean METRO_HAS_TEXT_SHOW = true;

	// 九宫格
	public static boolean MULTI_GRID = false;
	/**
	 * These per-grid arrays start null; they are used together when MULTI_GRID is enabled.
	 */
	public static int[] MULTI_GRID_COLUMN, MULTI_GRID_WIDTH, MULTI_GRID_HEIGHT, MULTI_GRID_START, MULTI_GRID_END;
	public static float[] MULTI_GRID_TOTAL_SCALE;
	public static int[] MULTI_GRID_HORIZONTAL_SPACING_ARRAY, MULTI_GRID_VERTICAL_SPACING_ARRAY;
	public static boolean[] MULTI_GRID_HAS_TITLE_ARRAY;
	public static boolean GRID_HAS_TITLE = false;
	public static int GRID_COLUMN = 3;
	public static int GRID_WIDTH = 168;
	public static int GRID_HEIGHT = 208;
	public static int GRID_DATA_START = 0;
	public static int GRID_DATA_END = -1;
	public static HomePart[] USER_TYPE_NEED_TO_SCROLL;

	// 特殊界面
	public static int[] SPECIAL_POS_ARRAY = { 0, 1, 2 };
	public static boolean SPECIAL_INSIDE = false;
	public static boolean IS_PRODUCT_BY_SELECT = false;
	public static boolean IS_MENU_SEARCH_ALL = false;

	// 设置
	public static boolean IS_UPDATE = true;
	public static boolean SETTING_IS_PERSONAL_IN_SETTING = true;
	public static boolean SETTING_IS_BIAN_MIN_IN_SETTING = false;
	public static boolean SETTING_SHARE_IN_SYSTEM = false;
	public static int BIAN_MIN_POS = -1;
	public static float BIAN_MIN_SCALE = 1f;
	public static int DETAIL_SHARE_TYPE = 0;
}
