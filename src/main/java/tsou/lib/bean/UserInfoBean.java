/*
 * User profile returned by the server, read through getters only.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 用户信息
 */
public class UserInfoBean extends TsouBean {
	private static final long serialVersionUID = 1L;
	private String username, realname, phone, address;

	public String getUsername() { return username; }
	public String getRealname() { return realname; }
	public String getPhone() { return phone; }
	public String getAddress() { return address; }
}
