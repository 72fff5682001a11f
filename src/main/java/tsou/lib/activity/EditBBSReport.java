/*
 * Feedback screen: on a click, the text is trimmed and an empty result shows a toast. Otherwise
 * the text is sent through taskFeedback, and the screen closes only when the status is SUCCESS. On
 * any other status the screen stays open and keeps the text.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;
import tsou.lib.util.HelpClass;

/**
 * 意见反馈（Extra 为 TASK_FEEDBACK）：文字提交到服务端，成功后关闭
 */
public class EditBBSReport extends TsouProtocolActivity implements View.OnClickListener {
	public static final int TASK_FEEDBACK = 1;
	private EditText mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_bbs_report);
		// The default title is used only when none was passed in.
		if (HelpClass.isEmpty(mTitle)) {
			mMainTitleView.setText(R.string.feedback);
		}
		mContent = (EditText) findViewById(R.id.report_content);
		findViewById(R.id.report_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = mContent.getText().toString().trim();
		// Because of the trim, text made only of spaces counts as empty.
		if (content.length() == 0) {
			mToastShow.show(R.string.feedback_empty);
		} else {
			mCommonAsyncTask.taskFeedback(content, new Async.TaskStatusListener<AsyncResult<Integer>>() {
				@Override
				public void onResult(AsyncResult.ResultType status, AsyncResult<Integer> result, Async.LoadedFrom loadedFrom) {
					// Any non-SUCCESS status leaves the screen open with the typed text in place.
					if (status == AsyncResult.ResultType.SUCCESS) {
						finish();
					}
				}
			});
		}
	}
}
