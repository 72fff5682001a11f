/*
 * GridView whose measured height covers all its rows, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView，高度为全部内容的高度
 */
public class MyGridView extends GridView {
	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size lets the grid measure every row. Shifting right by two keeps
		// the size within the bits a MeasureSpec reserves for size, since its top two bits hold
		// the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	public int getMyHorizontalSpacing() {
		return getHorizontalSpacing();
	}

	public int getMyVerticalSpacing() {
		return getVerticalSpacing();
	}
}
