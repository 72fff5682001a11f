/*
 * WebView client that swaps a ViewSwitcher from its loading child to the page once loading ends.
 */
package tsou.lib.common;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewSwitcher;

/**
 * 网页载入完成后由加载视图切换到网页
 */
public class CallClient extends WebViewClient {
	private final ViewSwitcher mViewSwitcher;

	public CallClient(Context context, ViewSwitcher viewSwitcher) {
		mViewSwitcher = viewSwitcher;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// showNext only when child 0 is shown, because on a two-child switcher a second
		// onPageFinished, such as after a redirect, would otherwise flip back to the loading view.
		if (mViewSwitcher.getDisplayedChild() == 0) {
			mViewSwitcher.showNext();
		}
	}
}
