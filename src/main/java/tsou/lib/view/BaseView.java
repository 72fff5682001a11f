/*
 * Base for content blocks that build a view lazily and then receive data, without being a View
 * themselves. The first getView() hands the intent's extras to onInitData, runs initView, and
 * falls back to onCreateView if initView left mContainer null. setDataSource always builds the
 * view before calling onDataAttached. Clicks on views whose tag is a channel or content bean are
 * routed to Skip.
 */
package tsou.lib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;
import tsou.lib.util.Skip;

/**
 * 视图块的基类（不是 View）：mContainer 由 initView() 或 onCreateView() 在首次使用时建立，
 * 数据通过 setDataSource 交给 onDataAttached
 */
public abstract class BaseView implements View.OnClickListener {
	protected Context mContext;
	protected View mContainer;
	protected Async mCommonAsyncTask;
	protected Button mMainRightView;
	private Intent mIntent;

	public BaseView(Context context) {
		mContext = context;
		mCommonAsyncTask = new Async(context);
	}

	protected void initView() {
	}

	protected View onCreateView() {
		return null;
	}

	protected void onInitData(Bundle bundle) {
	}

	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
	}

	protected boolean isNeedRefreshed() {
		return false;
	}

	/** 视图，首次调用时建立 */
	public View getView() {
		if (mContainer == null) {
			// The intent is read only here, so setIntent must be called before the first getView
			// or its extras never reach onInitData.
			onInitData(mIntent == null ? null : mIntent.getExtras());
			initView();
			// initView may set mContainer itself; onCreateView is used only when it did not.
			if (mContainer == null) {
				mContainer = onCreateView();
			}
		}
		return mContainer;
	}

	public void setDataSource(AsyncResult<? extends TsouBean> result) {
		// Ensures subclasses can find their views inside onDataAttached.
		getView();
		try {
			onDataAttached(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected View inflate(int resource, ViewGroup root) {
		return LayoutInflater.from(mContext).inflate(resource, root);
	}

	public View findViewById(int id) {
		// Calling this before getView has built the container throws, because mContainer is null.
		return mContainer.findViewById(id);
	}

	public void startActivity(Intent intent) {
		// Starting from a non-Activity context needs the new-task flag.
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

	public void setIntent(Intent intent) {
		mIntent = intent;
	}

	public void setMainRightView(Button btn) {
		mMainRightView = btn;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {
	}

	@Override
	public void onClick(View v) {
		// No type is passed, so a bean's own type decides the details page, and a channel tag
		// opens its list.
		new Skip(mContext).skipByTag(v.getTag(), null, "");
	}
}
