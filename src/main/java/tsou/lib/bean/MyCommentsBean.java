/*
 * Comment item, parsed for the comment list type.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 评论：uid 评论人，title 被评论内容的标题
 */
public class MyCommentsBean extends TsouBean {
	private static final long serialVersionUID = 1L;
}
