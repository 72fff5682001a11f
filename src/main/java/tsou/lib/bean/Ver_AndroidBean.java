/*
 * Latest app version data from the Ver_Android endpoint.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 服务端的最新版本：ver 为版本号，url 为下载地址
 */
public class Ver_AndroidBean extends TsouBean {
	private static final long serialVersionUID = 1L;
	/**
	 * An int, so it can be compared numerically with the installed version code.
	 */
	private int ver;
	private String url;

	public int getVer() { return ver; }
	public String getUrl() { return url; }
}
