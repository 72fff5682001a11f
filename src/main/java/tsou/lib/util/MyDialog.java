/*
 * Simple alert dialog fragment that shows a title, a message and a single OK button.
 */
package tsou.lib.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * 提示对话框
 */
public class MyDialog extends DialogFragment {
	/**
	 * Title and message go into the arguments Bundle, so they survive when the system recreates
	 * the fragment.
	 */
	public static MyDialog newInstance(String title, String message) {
		MyDialog dialog = new MyDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A null click listener means OK only dismisses the dialog.
		return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString("title"))
				.setMessage(getArguments().getString("message")).setPositiveButton("确定", null).create();
	}
}
