/*
 * Height scaling helper: for example, rate 1.5 and a design height of 200 gives 300.
 */
package tsou.lib.util;

public class AdapterUtils {
	/** 按屏幕宽度比例缩放设计稿上的高度 */
	public static float getImageHeight(float scaleRate, int height) {
		return scaleRate * height;
	}
}
