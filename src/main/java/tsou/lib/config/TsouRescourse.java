/*
 * Drawable resource ids that an app fills in so library layouts can use its images.
 */
package tsou.lib.config;

/**
 * 各app通过 AppResource 填入的图片资源
 */
public class TsouRescourse {
	public static class drawable {
		public static int MENU_BG = -1;
		/**
		 * The remaining int ids start at 0 until an app assigns them.
		 */
		public static int NEEDS_RADIO_BUTTON_BG;
		public static int bg_body;
		public static int bg_inbody;
		public static int bg_head_small;
		public static int LIST_VIEW_EVEN_BG;
		public static int LIST_VIEW_ODD_BG;
		/**
		 * Start as empty arrays rather than null, so loops over them do nothing until an app fills
		 * them.
		 */
		public static int[] GUARD_ARRAY = {};
		public static int[] ICON_ARRAY = {};
	}
}
