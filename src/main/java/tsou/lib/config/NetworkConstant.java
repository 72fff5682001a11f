/*
 * Holds the server base URL that ServersPort prefixes to every endpoint.
 */
package tsou.lib.config;

/**
 * 服务器地址，默认本机；运行和测试用系统属性 tsou.server 指向服务端口
 */
public class NetworkConstant {
	/**
	 * Read once when the class loads; later changes to the property are ignored, but the field
	 * itself can still be reassigned.
	 */
	public static String SERVER = System.getProperty("tsou.server", "http://localhost:8091/");

	public static String sPortServe() {
		return SERVER;
	}
}
