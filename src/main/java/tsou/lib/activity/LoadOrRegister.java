package tsou.lib.activity;

import tsou.lib.base.TsouProtocolActivity;

// SKELETON: to be written
public class LoadOrRegister extends TsouProtocolActivity {
	public static final int TASK_FINISH = 0;
	public static final int TASK_SPECIAL_PERSONAL = 1;
	public static final int TASK_CHANGE_MAIN_TAB_BY_CLASS = 2;
	public static final int TASK_CHANGE_MAIN_BY_TYPE = 3;
	public static final int TASK_OTHER = 4;
}
