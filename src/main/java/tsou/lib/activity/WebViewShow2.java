/*
 * Web page screen that loads the service root plus "Map_Page".
 */
package tsou.lib.activity;

import tsou.lib.config.NetworkConstant;

/**
 * 地图页
 */
public class WebViewShow2 extends WebViewShow {
	@Override
	protected String getUrl() {
		return NetworkConstant.sPortServe() + "Map_Page";
	}
}
