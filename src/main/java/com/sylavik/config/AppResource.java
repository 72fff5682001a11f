/*
 * Fills the shared TsouRescourse drawable fields with this app's resources: a menu background of
 * -1, the radio button and body backgrounds, the small header from the library's own R, and two
 * guide pages. initResource is the public entry, called from BaseApplication.
 */
package com.sylavik.config;

import tsou.lib.config.TsouRescourse;
import tsou.mobilecq.activity.R;

/**
 * @ClassName: AppResource
 * @Description:为配置文件添加图片资源
 *
 */
public class AppResource {

	public static void initResource() {
		initDrawable();
	}
	private static void initDrawable(){
		TsouRescourse.drawable.MENU_BG = -1;
		TsouRescourse.drawable.NEEDS_RADIO_BUTTON_BG = R.drawable.fb_radiobutton_bg;
		TsouRescourse.drawable.bg_body = R.drawable.bg_body;
		TsouRescourse.drawable.bg_inbody = R.drawable.bg_inbody;
		TsouRescourse.drawable.bg_head_small=tsou.lib.R.drawable.bg_header_small;
		TsouRescourse.drawable.GUARD_ARRAY = new int[] {R.drawable.guide1, R.drawable.guide2 };
	}
}
