/*
 * Channel node parsed from the channel list, where son holds nested child channels.
 */
package tsou.lib.bean;

import java.util.List;

import tsou.lib.base.TsouBean;

/**
 * 栏目，son 为子栏目
 */
public class ChannelBean extends TsouBean {
	private static final long serialVersionUID = 1L;
	private String typeid;
	private List<ChannelBean> son;

	public String getTypeid() { return typeid; }
	public List<ChannelBean> getSon() { return son; }
}
