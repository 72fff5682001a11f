/*
 * Favourite record as the server returns it, holding the saved item's type, id, title and logo.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 收藏记录
 */
public class CollectBean extends TsouBean {
	private static final long serialVersionUID = 1L;
	private String infotype, infoid, infotitle, infologo;

	public String getInfotype() { return infotype; }
	public String getInfoid() { return infoid; }
	public String getInfotitle() { return infotitle; }
	public String getInfologo() { return infologo; }
}
