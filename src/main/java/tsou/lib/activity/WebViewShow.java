/*
 * Web page screen with JavaScript on. The page client is given the view switcher, and the address
 * comes from getUrl(), which subclasses override to load a fixed page.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ViewSwitcher;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.common.CallClient;

/**
 * 显示网页：ExtraWebUrl 地址，ExtraTitle 标题
 */
public class WebViewShow extends TsouProtocolActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_show);
		WebView webView = (WebView) findViewById(R.id.news_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// CallClient gets the switcher from the layout.
		webView.setWebViewClient(new CallClient(this, (ViewSwitcher) findViewById(R.id.viewSwitcherWebLayout)));
		webView.loadUrl(getUrl());
	}

	/**
	 * Reads the ExtraWebUrl extra; subclasses return a fixed address instead.
	 */
	protected String getUrl() {
		return getIntent().getStringExtra("ExtraWebUrl");
	}
}
