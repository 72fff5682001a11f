/*
 * Holds a background request's outcome: a parsed list or single value, plus a status that stays
 * SUCCESS unless a failure overwrites it.
 */
package tsou.lib.bean;

import java.util.List;

/**
 * 异步请求的结果：列表或单个对象，以及结果类型
 */
public class AsyncResult<T> {
	public enum ResultType {
		SUCCESS, EMPTY, FAILED, ERROR
	}

	public List<T> list;
	public T t;
	public ResultType type = ResultType.SUCCESS;
}
