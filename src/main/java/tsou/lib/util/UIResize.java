/*
 * Scales view sizes given in units of a 640-wide design to the current screen width held in
 * StaticConstant.sWidth. All five public methods apply the same scale to both width and height.
 */
package tsou.lib.util;

import android.view.View;
import android.view.ViewGroup;

import tsou.lib.config.StaticConstant;

/**
 * 按 640 宽的设计稿缩放控件大小
 */
public class UIResize {
	private static void resize(View view, int width, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Multiplying before dividing keeps precision under integer division. For example, 320 on
		// a 1080-wide screen gives 320*1080/640 = 540.
		lp.width = width * StaticConstant.sWidth / 640;
		// The height uses the width ratio as well, so shapes keep the design's proportions.
		lp.height = height * StaticConstant.sWidth / 640;
		// The view must already have layout params, from inflation or a parent, or lp is null
		// here.
		view.setLayoutParams(lp);
	}

	public static void setRelativeResizeUINew(View view, int size) {
		resize(view, size, size);
	}

	public static void setRelativeResizeUINew2(View view, int width, int height) {
		resize(view, width, height);
	}

	public static void setRelativeResizeUINew3(View view, int width, int height) {
		resize(view, width, height);
	}

	public static void setLinearResizeUINew2(View view, int width, int height) {
		resize(view, width, height);
	}

	public static void setLinearResizeUINew3(View view, int width, int height) {
		resize(view, width, height);
	}
}
