/*
 * Checked exception that keeps a message and its cause; LoadOrRegister catches it from getJsonData
 * and treats the request as failed.
 */
package luki.base;

/**
 * 网络请求失败时抛出的异常
 */
public class AppException extends Exception {
	private static final long serialVersionUID = 1L;

	public AppException(String message, Throwable cause) {
		super(message, cause);
	}
}
