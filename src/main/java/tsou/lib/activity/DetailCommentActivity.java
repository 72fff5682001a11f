/*
 * Reuses the comment list for one content item: the title comes from beanTitle, and the list query
 * is built from that item's id and type.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;

import tsou.lib.config.TypeConstant;

/**
 * 一条内容的评论（类型 comment，类型id 1）；参数 ExtraChid 内容id，ExtraType 内容类型，beanTitle 内容标题
 */
public class DetailCommentActivity extends MainCommentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so it replaces any title the base screen set.
		mMainTitleView.setText(getIntent().getStringExtra("beanTitle"));
	}

	@Override
	protected Intent getListIntent() {
		// The base onCreate calls this, so it reads only the Intent and no fields of this class.
		// It switches to type id 1 and passes the item id as ExtraChid and the item's own type
		// under Extra.
		return new Intent().putExtra("ExtraType", TypeConstant.COMMENT).putExtra("ExtraTypeID", TypeConstant.ID_1)
				.putExtra("ExtraChid", getIntent().getStringExtra("ExtraChid"))
				.putExtra("Extra", getIntent().getStringExtra("ExtraType"));
	}
}
