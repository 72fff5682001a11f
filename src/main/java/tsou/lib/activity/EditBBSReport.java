package tsou.lib.activity;

import tsou.lib.base.TsouProtocolActivity;

// SKELETON: to be written
public class EditBBSReport extends TsouProtocolActivity {
	public static final int TASK_FEEDBACK = 1;
}
