/*
 * Comment list screen. It builds a TsouCommentsListView from getListIntent() and adds it to the
 * layout. It forwards activity results and destroy to that view. Subclasses change which comments
 * are shown by overriding getListIntent().
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.view.TsouCommentsListView;

/**
 * 我的评论：TsouCommentsListView 显示当前用户的评论（类型 comment，类型id 0）
 */
public class MainCommentActivity extends TsouProtocolActivity {
	private TsouCommentsListView mCommentsView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_comment);
		// Inside a tab host there is a parent, and the back button is hidden.
		if (getParent() != null) {
			mMainLeftView.setVisibility(View.GONE);
		}
		if (HelpClass.isEmpty(mTitle)) {
			mMainTitleView.setText(R.string.my_comment);
		}
		// getListIntent() is called during onCreate, so overrides must not rely on subclass fields
		// set after super.onCreate.
		mCommentsView = new TsouCommentsListView(this, getListIntent());
		// The title bar's right button is handed to the list view.
		mCommentsView.setMainRightView((Button) mMainRightView);
		((ViewGroup) findViewById(R.id.comment_content)).addView(mCommentsView.getView());
	}

	/** 列表参数：ExtraType, ExtraTypeID, ExtraChid, Extra */
	protected Intent getListIntent() {
		return new Intent().putExtra("ExtraType", TypeConstant.COMMENT).putExtra("ExtraTypeID", TypeConstant.ID_0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on so the list view can react to screens it started.
		mCommentsView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The list view is released before the activity's own teardown.
		mCommentsView.onDestroy();
		super.onDestroy();
	}
}
