/*
 * Personal center: the user record is fetched on a task thread with Gson, and name, phone and
 * address are shown on the main thread. The two entry rows open the collection or comment screens
 * with a back button.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.UserInfoBean;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;

/**
 * 个人中心：用户的姓名、电话、地址，以及我的收藏、我的评论入口
 */
public class PersonalCenterActivity extends TsouProtocolActivity implements View.OnClickListener {
	/**
	 * These three views are filled by mHandler once the fetch returns.
	 */
	private TextView mNameView, mPhoneView, mAddressView;
	private UserInfoBean mUser;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// null means the fetch or the parsing failed; the labels keep their layout text.
			if (mUser == null) {
				mToastShow.show(R.string.data_load_try);
				return;
			}
			mNameView.setText("姓名：" + mUser.getRealname());
			mPhoneView.setText("电话：" + mUser.getPhone());
			mAddressView.setText("地址：" + mUser.getAddress());
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center);
		if (getParent() != null) {
			mMainLeftView.setVisibility(View.GONE);
		}
		mMainTitleView.setText("个人中心");
		mNameView = (TextView) findViewById(R.id.personal_name);
		mPhoneView = (TextView) findViewById(R.id.personal_phone);
		mAddressView = (TextView) findViewById(R.id.personal_address);
		findViewById(R.id.personal_collection_layout).setOnClickListener(this);
		findViewById(R.id.personal_comment_layout).setOnClickListener(this);
		TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			protected void doTask() {
				try {
					// The catch covers network and JSON errors alike, and any failure leaves mUser
					// null.
					mUser = new Gson().fromJson(mProtocol.getJsonData(mServersPort.User_Json(AppShareData.userId)),
							UserInfoBean.class);
				} catch (Exception e) {
					mUser = null;
				}
				mHandler.sendEmptyMessage(0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Any click that is not the collection row opens the comment screen.
		Class<?> cls = v.getId() == R.id.personal_collection_layout ? MainCollectionActivity.class
				: MainCommentActivity.class;
		startActivity(new Intent(this, cls).putExtra("ExtraHasBack", true));
	}
}
