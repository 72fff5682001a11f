/*
 * Builds every server endpoint URL. url() joins the server base, the endpoint name and the app's
 * cid, and each method appends its query parameters. Free-text values pass through enc(), and
 * user-scoped calls add AppShareData.userId as read at call time.
 */
package tsou.lib.util;

import java.net.URLEncoder;

import tsou.lib.base.AppShareData;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;

/**
 * 服务端接口地址
 */
public class ServersPort {
	private static ServersPort instance;

	public static ServersPort getInstance() {
		if (instance == null) {
			instance = new ServersPort();
		}
		return instance;
	}

	private String url(String name) {
		return NetworkConstant.sPortServe() + name + "?cid=" + TsouConfig.APP_CID;
	}

	/**
	 * Null becomes an empty parameter; UTF-8 encoding turns spaces into "+" and non-ASCII text
	 * into %XX bytes.
	 */
	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** 内容类型在接口名中的写法：图片同新闻，产品为 Pro */
	public static String typeName(String type) {
		// "image" becomes "News", "product" becomes "Pro", and others are only capitalised, so
		// "company" becomes "Company".
		return HelpClass.firstLetterToUpper(TypeConstant.IMAGE.equals(type) ? TypeConstant.NEWS
				: TypeConstant.PRODUCT.equals(type) ? "pro" : type);
	}

	public String Channel_List() {
		return url("Channel_List");
	}

	public String Channel_Json(String chid) {
		return url("Channel_Json") + "&chid=" + chid;
	}

	public String Ad_List() {
		return url("Ad_List") + "&size=" + TsouConfig.AD_SIZE;
	}

	/** 各类型的列表，页码从1开始 */
	public String List(String type, String chid, String typeId, String extra, int page) {
		// For example, List("image", "5", "0", null, 1) gives
		// .../News_List?cid=…&chid=5&typeid=0&extra=&uid=…&page=1.
		return url(typeName(type) + "_List") + "&chid=" + enc(chid) + "&typeid=" + enc(typeId)
				+ "&extra=" + enc(extra) + "&uid=" + AppShareData.userId + "&page=" + page;
	}

	public String Search_List(String type, String keyword, int page) {
		return url("Search_List") + "&type=" + enc(type) + "&keyword=" + enc(keyword) + "&page=" + page;
	}

	/**
	 * Detail endpoints share typeName with List, so images load through News_Json.
	 */
	public String Detail(String type, String id) {
		return url(typeName(type) + "_Json") + "&id=" + id;
	}

	public String News_Json(String id) {
		return Detail(TypeConstant.NEWS, id);
	}

	public String Company_Json(String id) {
		return Detail(TypeConstant.COMPANY, id);
	}

	public String Needs_Json(String id) {
		return Detail(TypeConstant.NEEDS, id);
	}

	public String Blog_Json(String id) {
		return Detail(TypeConstant.BLOG, id);
	}

	public String User_Json(String uid) {
		return url("User_Json") + "&id=" + uid;
	}

	public String User_Login(String name, String password) {
		return url("User_Login") + "&username=" + enc(name) + "&password=" + enc(password);
	}

	public String User_Reg(String name, String password, String realname, String phone, String address) {
		return url("User_Reg") + "&username=" + enc(name) + "&password=" + enc(password) + "&realname="
				+ enc(realname) + "&phone=" + enc(phone) + "&address=" + enc(address);
	}

	/** 页码直接接在后面 */
	public String Fav_List() {
		// Ends with "&page=", so the caller appends the page number itself.
		return url("Fav_List") + "&uid=" + AppShareData.userId + "&page=";
	}

	public String Fav_Add(String type, String id) {
		return url("Fav_Add") + "&uid=" + AppShareData.userId + "&infotype=" + enc(type) + "&infoid=" + enc(id);
	}

	public String Fav_Del(String id) {
		return url("Fav_Del") + "&uid=" + AppShareData.userId + "&id=" + id;
	}

	public String Comment_Add(String id, String type, String title, String content) {
		return url("Comment_Add") + "&uid=" + AppShareData.userId + "&infoid=" + enc(id) + "&infotype="
				+ enc(type) + "&title=" + enc(title) + "&content=" + enc(content);
	}

	public String Comment_Del(String id) {
		return url("Comment_Del") + "&uid=" + AppShareData.userId + "&id=" + id;
	}

	public String Share_Add(String id, String type, String title) {
		return url("Share_Add") + "&uid=" + AppShareData.userId + "&infoid=" + enc(id) + "&infotype="
				+ enc(type) + "&title=" + enc(title);
	}

	public String Cart_Add(String isGroup, String gid) {
		// isGroup is inserted as given, unlike gid, which is encoded.
		return url("Cart_Add") + "&uid=" + AppShareData.userId + "&isgroup=" + isGroup + "&gid=" + enc(gid);
	}

	public String Feedback_Add(String content) {
		return url("Feedback_Add") + "&uid=" + AppShareData.userId + "&content=" + enc(content);
	}

	public String Help_List() {
		return url("Help_List");
	}

	public String Ver_Android() {
		return url("Ver_Android");
	}

	public String Weather_Json(String city) {
		return url("Weather_Json") + "&city=" + enc(city);
	}

	public String Weather(String city) {
		return url("Weather") + "&city=" + enc(city);
	}
}
