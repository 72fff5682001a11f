/*
 * Holds only a refresh callback interface: one method takes no arguments, the other takes a group
 * and a child position.
 */
package tsou.lib.adapter;

/**
 * 购物车：刷新回调
 */
public class ShoppingAdapter {
	public interface ReflushListener {
		void reflush();

		void reflush(int groupPosition, int childPosition);
	}
}
