/*
 * RelativeLayout subclass that adds nothing beyond its two constructors, so layouts can name it as
 * its own type.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * metro 首页的一个方块，内含图片 user_defined_iv 和文字 user_defined_tv
 */
public class UserDefined extends RelativeLayout {
	public UserDefined(Context context) {
		super(context);
	}

	public UserDefined(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
