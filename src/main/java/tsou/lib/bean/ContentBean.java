/*
 * Content item with only the shared bean fields.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ContentBean extends TsouBean {
	private static final long serialVersionUID = 1L;
}
