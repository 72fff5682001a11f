/*
 * Web page screen whose address is the service root plus "Phone_Page", not the ExtraWebUrl extra.
 */
package tsou.lib.activity;

import tsou.lib.config.NetworkConstant;

/**
 * 招商电话页
 */
public class TempActivity extends WebViewShow {
	@Override
	protected String getUrl() {
		return NetworkConstant.sPortServe() + "Phone_Page";
	}
}
