/*
 * Mutable static values shared at run time across screens and helpers.
 */
package tsou.lib.config;

/**
 * 运行时共享的静态值
 */
public class StaticConstant {
	/** 屏幕宽度，AppStart 中赋值 */
	public static int sWidth = 640;
	/** 定位得到的城市 */
	public static String city = "";
	/** 搜索类型，空表示全部 */
	public static String searchType = "";
	public static boolean isShowPic = false;
	public static String currentImageUrl = "";
}
