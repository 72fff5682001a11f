package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 博客，作为 blogBean 随 Intent 传递
 */
public class BlogBean extends TsouBean {
	/**
	 * Adds no fields; everything comes from TsouBean.
	 */
	private static final long serialVersionUID = 1L;
}
