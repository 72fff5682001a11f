/*
 * Assigns the static TsouConfig fields this app runs with, from the app ID and splash settings to
 * home layout, list styling and grid sizes. It also registers the app's own classes:
 * MainHomeTitleView as the main title view, OtherView as the other view and NewsListAdapter as the
 * news adapter. initConstants only assigns values, so it must run before code reads these fields;
 * BaseApplication calls it from initConstant.
 */
package com.sylavik.config;

import com.sylavik.adapter.NewsListAdapter;
import com.sylavik.widget.MainHomeTitleView;
import com.sylavik.widget.OtherView;

import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;

/**
 * @ClassName: AppConfig
 * @Description:app通用配置信息
 */
public class AppConfig extends TsouConfig {
	public static void initConstants() {
		APP_CID = "112";
		APP_SHARE_URL_INDENT="2WQ03N";
		APP_CATEGORY = Category.NORMAL;
	

		// ==========================闪屏=======================//
		BOOT_NEED_SPLASH = true;// 是否需要闪屏
		BOOT_HAS_MULTI_SPLASH = false;// 是否多个闪屏（手动翻）

		BOOT_SPLASH_MULTI_NUM = 3;// 如果是多个，多少个
		BOOT_SPLASH_TIME = 4000;

		BOOT_NEED_GUIDE = true;// 闪屏前是否需要引导页

		// =====================选择栏相关=======================//
		TAB_HAS_TOP = false;// tab是否差分top和bottom
		TAB_DEFAULT_CHECKED = BottomType.HOME;
		TAB_WIDTH = 160;
		TAB_HEIGHT = 116;

		// =======================首页相关======================//
		HOME_DEFINED_TYPE = new HomePart[] { HomePart.AD, HomePart.OTHER };
		HOME_HAS_EXTRA_TOP = false;// 首页是否有自定义视图
		HOME_HAS_TITLE_BAR = true;// 首页是否需要title
		HOME_HAS_WEATHER = true;// 首页是否需要title包含天气
		HOME_IS_WEATHER_FIXED = false;// 首页天气是否固定为 当地天气
		HOME_WEATHER_CLICKEABLE = false;// 天气是否可以点击
		HOME_INCLUDE_SEARCH = false;// 首页是否title 包含查询框 如果是则自定义视图
		HOME_HAS_BOTTOM_TAB = true;// 是否需要底部tab

		LISTVIEW_HAS_BG_INCLUDE_ICON = false;
		// With LISTVIEW_HAS_DIFFERENT_BG false, NewsListAdapter skips its odd/even background
		// step, so LISTVIEW_HAS_BG_INCLUDE_ICON above has no effect there.
		LISTVIEW_HAS_DIFFERENT_BG = false;
		LISTVIEW_HAS_DIFFERENT_BG_TYPE_ARRAY = null;
		LISTVIEW_HAS_DIVIDER = true;

		AD_HAS_TITLE = false;
		AD_POINTS_POSITION = 85;
		AD_AUTO_SCROLL = true;

		PAGER_IS_SHOW_POINT = false;
		PAGER_COUNT = 6;
		HORIZONTAL_NUM = 4;
		HORIZONTAL_MARGIN = 5;
		VERTICAL_SHOW_TYPE = 2;
		METRO_HAS_TEXT_SHOW = false;
		VIEW_MAIN_TITLE = MainHomeTitleView.class;

		// ======================其他========================//
		VIEW_OTHER = OtherView.class;

		MULTI_GRID = false;
		// MULTI_GRID is off, and these multi-grid arrays are set to empty arrays rather than null.
		MULTI_GRID_COLUMN = new int[] {};
		MULTI_GRID_WIDTH = new int[] {};
		MULTI_GRID_HEIGHT = new int[] {};
		MULTI_GRID_START = new int[] {};
		MULTI_GRID_END = new int[] {};
		MULTI_GRID_TOTAL_SCALE = new float[] {};
		MULTI_GRID_HORIZONTAL_SPACING_ARRAY = new int[] {};
		MULTI_GRID_VERTICAL_SPACING_ARRAY = new int[] {};

		GRID_HAS_TITLE = false;
		GRID_COLUMN = 3;
		GRID_WIDTH = 168;
		GRID_HEIGHT = 208;
		GRID_DATA_START = 0;
		GRID_DATA_END = -1;

		USER_TYPE_NEED_TO_SCROLL = new HomePart[] { HomePart.LIST,
				HomePart.MENU, HomePart.PAGER };
		/**
		 * 要配置在新闻list view 后显示的banner在 list view 的哪个postion
		 */
		SPECIAL_POS_ARRAY = new int[1];
		AD_SIZE = 10;
		IS_UPDATE = true;
		LIST_HAS_DIVIDER_TYPE_ARRAY = new String[] { TypeConstant.COMPANY};
		TAB_BOTTOM_TYPE = new TsouConfig.BottomType[] { BottomType.HOME };
		SETTING_IS_PERSONAL_IN_SETTING = true;
		ADAPTER_NEWS = NewsListAdapter.class;

	}
}
