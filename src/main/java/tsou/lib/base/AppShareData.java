/*
 * Static fields that screens read and write directly, with no locking.
 */
package tsou.lib.base;

import java.util.List;

import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.WeatherBean;

/**
 * 各界面共享的数据
 */
public class AppShareData {
	/** 登录用户的id，空表示未登录 */
	public static String userId = "";
	/**
	 * Set by the startup load on SUCCESS; null until then.
	 */
	public static List<ChannelBean> channelList;
	public static WeatherBean weatherBean;
	public static int mHomePosition;
	public static boolean isMainSearch = false;
	public static String currentType;
}
