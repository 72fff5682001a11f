package tsou.lib.activity;

import tsou.lib.base.TsouProtocolActivity;

// SKELETON: to be written
public class MainSearchActivity extends TsouProtocolActivity {
}
