/*
 * Base screen for pages that talk to the server. onCreate builds the shared helpers and reads the
 * title extra. The overridden setContentView then wires the common header, if the layout has one,
 * using that title and the three visibility extras. Subclasses must call super.onCreate before
 * setContentView, or the header gets no title.
 */
package tsou.lib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.common.Async;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;

/**
 * 需要访问服务端的界面基类；布局含公用标题栏时找到其控件
 * 参数：ExtraTitle 标题，ExtraHasBack 返回键，ExtraTitleBarAble 标题栏，ExtraHasRight 右侧按钮
 */
public class TsouProtocolActivity extends Activity {
	protected Context mContext;
	protected ToastShow mToastShow;
	protected ServersPort mServersPort;
	protected Protocol mProtocol;
	protected Async mCommonAsyncTask;
	protected String mTitle;
	protected View mHeaderView;
	protected View mMainLeftView;
	protected TextView mMainTitleView;
	protected View mMainRightView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mToastShow = ToastShow.getInstance(this);
		mServersPort = ServersPort.getInstance();
		mProtocol = Protocol.getInstance(this);
		mCommonAsyncTask = new Async(this);
		// Read here rather than in setContentView, which depends on this field already being set.
		mTitle = getIntent().getStringExtra("ExtraTitle");
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		mHeaderView = findViewById(R.id.main_header);
		// Layouts without main_header skip every header step and leave the left, title and right
		// view fields null.
		if (mHeaderView == null) {
			return;
		}
		mMainLeftView = findViewById(R.id.main_left_img);
		mMainTitleView = (TextView) findViewById(R.id.main_title_tv);
		mMainRightView = findViewById(R.id.main_right_btn);
		// A blank or missing title keeps whatever text the layout itself declares.
		if (!HelpClass.isEmpty(mTitle)) {
			mMainTitleView.setText(mTitle);
		}
		// The left header view always acts as back and closes this screen.
		mMainLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Defaults: the title bar and back view are shown and the right button is hidden unless
		// the caller's extras say otherwise.
		mHeaderView.setVisibility(getIntent().getBooleanExtra("ExtraTitleBarAble", true) ? View.VISIBLE : View.GONE);
		mMainLeftView.setVisibility(getIntent().getBooleanExtra("ExtraHasBack", true) ? View.VISIBLE : View.GONE);
		mMainRightView.setVisibility(getIntent().getBooleanExtra("ExtraHasRight", false) ? View.VISIBLE : View.GONE);
	}

	/**
	 * The user counts as logged in whenever AppShareData.userId is non-blank.
	 */
	protected boolean isUserLogin() {
		return !HelpClass.isEmpty(AppShareData.userId);
	}
}
