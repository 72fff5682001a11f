/*
 * Channel type strings as the server sends them, plus the type-id strings.
 */
package tsou.lib.config;

/**
 * 栏目类型及类型id
 */
public class TypeConstant {
	/**
	 * Matched by Async.beanClass to choose the bean class, and turned into endpoint names by
	 * ServersPort.typeName.
	 */
	public static final String NEWS = "news";
	public static final String IMAGE = "image";
	public static final String NEEDS = "needs";
	public static final String COMPANY = "company";
	public static final String PRODUCT = "product";
	public static final String GROUP = "group";
	public static final String SHOW = "show";
	public static final String BLOG = "blog";
	/**
	 * MENU, like a blank type, maps to ChannelBean.
	 */
	public static final String MENU = "menu";
	public static final String SHARE = "share";
	public static final String COMMENT = "comment";
	public static final String TXT = "txt";

	/**
	 * Type ids are strings because they go straight into request URLs and JSON comparisons.
	 */
	public static final String ID_0 = "0";
	public static final String ID_1 = "1";
	public static final String ID_2 = "2";
	public static final String ID_3 = "3";
}
