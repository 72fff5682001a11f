/*
 * Base data object that every bean extends, so Gson can fill the shared server keys by reflection
 * into whichever subclass is requested. Serializable lets beans travel in Intent extras.
 */
package tsou.lib.base;

import java.io.Serializable;

/**
 * 通用数据对象，各数据类都继承它；字段名即服务端JSON的键
 */
public class TsouBean implements Serializable {
	/**
	 * Kept fixed so serialized beans read back into the same class shape.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * uid, iid, bid and proid have only getters, so their values come from JSON parsing rather
	 * than from callers.
	 */
	private String id, title, logo, type, chid, des, regtime, uid, iid, bid, proid, content;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getLogo() { return logo; }
	public void setLogo(String logo) { this.logo = logo; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getChid() { return chid; }
	public void setChid(String chid) { this.chid = chid; }
	public String getDes() { return des; }
	public void setDes(String des) { this.des = des; }
	public String getRegtime() { return regtime; }
	public void setRegtime(String regtime) { this.regtime = regtime; }
	public String getUid() { return uid; }
	public String getIid() { return iid; }
	public String getBid() { return bid; }
	public String getProid() { return proid; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
