/*
 * Login or registration screen with one form whose extra fields appear only in register mode.
 * submit() checks the fields and the connection, then builds the URL on the UI thread. A worker
 * task fetches the reply into mResult and signals mHandler, which shows the outcome on the main
 * thread. After success, doTask() reads "Extra" and "DATA" from the starting Intent. It either
 * opens another screen and closes this one, or replaces the current tab's content through
 * TabManager.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import luki.base.AppException;
import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;
import tsou.lib.util.Utils;

/**
 * 登录或注册，服务端返回用户id（失败为"0"）；成功后按 "Extra" 继续：
 * TASK_FINISH 关闭；TASK_SPECIAL_PERSONAL 打开 "DATA" 界面；TASK_CHANGE_MAIN_TAB_BY_CLASS 把 "DATA" 放入当前选项卡；
 * TASK_CHANGE_MAIN_BY_TYPE 当前选项卡打开 "ExtraType" 的列表；TASK_OTHER 当前选项卡打开 TsouConfig.TAB_OTHER_CLASS
 */
public class LoadOrRegister extends TsouProtocolActivity implements View.OnClickListener {
	public static final int TASK_FINISH = 0;
	public static final int TASK_SPECIAL_PERSONAL = 1;
	public static final int TASK_CHANGE_MAIN_TAB_BY_CLASS = 2;
	public static final int TASK_CHANGE_MAIN_BY_TYPE = 3;
	public static final int TASK_OTHER = 4;

	private EditText mName, mPassword, mRealname, mPhone, mAddress;
	private View mRegisterLayout;
	private Button mSubmit;
	private TextView mSwitch;
	/**
	 * Toggled by the switch link; it picks the URL, the checks in submit() and every message text.
	 */
	private boolean isRegister = false;
	/**
	 * Written on the worker thread and read in mHandler. null means the request failed, empty or
	 * "0" means rejected, and anything else is the user id.
	 */
	private String mResult;

	/**
	 * The no-argument Handler binds to the thread that builds the activity, the main thread, so
	 * handleMessage can touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mResult == null) {
				mToastShow.show();
			} else if (HelpClass.isEmpty(mResult) || mResult.equals("0")) {
				mToastShow.show(isRegister ? "注册失败，用户名已被使用" : "用户名或密码错误");
			} else {
				// Setting the shared user id is what marks the app as logged in for other screens.
				AppShareData.userId = mResult;
				mToastShow.show(isRegister ? "注册成功" : "登录成功");
				doTask();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_or_register);
		// 在选项卡中时不显示返回
		if (getParent() != null) {
			mMainLeftView.setVisibility(View.GONE);
		}
		mMainTitleView.setText("登录");
		mName = (EditText) findViewById(R.id.load_username);
		mPassword = (EditText) findViewById(R.id.load_password);
		mRealname = (EditText) findViewById(R.id.load_realname);
		mPhone = (EditText) findViewById(R.id.load_phone);
		mAddress = (EditText) findViewById(R.id.load_address);
		mRegisterLayout = findViewById(R.id.load_register_layout);
		mSubmit = (Button) findViewById(R.id.load_submit);
		mSwitch = (TextView) findViewById(R.id.load_switch);
		mSubmit.setOnClickListener(this);
		mSwitch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.load_switch) {// 登录、注册切换
			isRegister = !isRegister;
			mRegisterLayout.setVisibility(isRegister ? View.VISIBLE : View.GONE);
			mSubmit.setText(isRegister ? "注册" : "登录");
			mMainTitleView.setText(isRegister ? "注册" : "登录");
			mSwitch.setText(isRegister ? "已有账号？登录" : "没有账号？注册");
		} else {
			submit();
		}
	}

	private String text(EditText edit) {
		return edit.getText().toString().trim();
	}

	private void submit() {
		// && binds tighter than ||, so the real name, phone and address are required only when
		// registering.
		if (HelpClass.isEmpty(text(mName)) || HelpClass.isEmpty(text(mPassword)) || isRegister
				&& (HelpClass.isEmpty(text(mRealname)) || HelpClass.isEmpty(text(mPhone)) || HelpClass.isEmpty(text(mAddress)))) {
			mToastShow.show("请填写完整");
			return;
		}
		// The no-argument toast is also used when the request fails and mResult is null.
		if (!Utils.isConnect(mContext)) {
			mToastShow.show();
			return;
		}
		// The URL is built here on the UI thread, so the worker never reads the EditTexts.
		final String url = isRegister ? mServersPort.User_Reg(text(mName), text(mPassword), text(mRealname), text(mPhone),
				text(mAddress)) : mServersPort.User_Login(text(mName), text(mPassword));
		TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			protected void doTask() {
				try {
					// Runs on the task thread; an AppException leaves mResult null, which the
					// handler reports as a failure.
					mResult = mProtocol.getJsonData(url);
				} catch (AppException e) {
					mResult = null;
				}
				// The empty message only wakes mHandler; the result travels through mResult.
				mHandler.sendEmptyMessage(0);
			}
		});
	}

	/** 登录后要做的事 */
	private void doTask() {
		Intent intent = getIntent();
		Class<?> cls = (Class<?>) intent.getSerializableExtra("DATA");
		// When "Extra" is missing, it defaults to TASK_FINISH. TASK_FINISH and any unknown value
		// skip the switch and close this screen.
		switch (intent.getIntExtra("Extra", TASK_FINISH)) {
		case TASK_SPECIAL_PERSONAL:
			startActivity(new Intent(this, cls).putExtra("ExtraHasBack", true));
			// break, not return, so this case also reaches finish() after opening the screen named
			// by "DATA".
			break;
		case TASK_CHANGE_MAIN_TAB_BY_CLASS:
			toTab(new Intent(this, cls));
			// The tab cases return before finish(), because the tab's content is swapped instead
			// of this screen being closed.
			return;
		case TASK_CHANGE_MAIN_BY_TYPE:
			toTab(new Skip(this).getListIntent(intent.getStringExtra("ExtraType"), TypeConstant.ID_0, "", null));
			return;
		case TASK_OTHER:
			toTab(new Intent(this, TsouConfig.TAB_OTHER_CLASS));
			return;
		}
		finish();
	}

	/** 本界面在 MainTabhostActivity 的选项卡中：当前选项卡换成 intent 的界面 */
	private void toTab(Intent intent) {
		TabManager tm = TabManager.instance();
		int position = tm.getCurPosition();
		// Tab content is a root screen, so its back button is turned off.
		tm.setTabSpac(position, tm.new TabSpac("item", intent.putExtra("ExtraHasBack", false)));
		tm.startTabActivity(position);
	}
}
