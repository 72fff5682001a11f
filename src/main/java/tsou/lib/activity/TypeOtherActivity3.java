package tsou.lib.activity;

/**
 * 与 TypeOtherActivity 相同的列表界面，作为另一个底部选项卡
 */
public class TypeOtherActivity3 extends TypeOtherActivity {
}
