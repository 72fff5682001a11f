/*
 * List-item bean for enterprise, product, group and cart rows, which Async.beanClass maps to these
 * types.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 企业、产品、专团等图文列表项
 */
public class ImageListBean extends TsouBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Location, contact and ranking fields have only setters, while price, gid and endtime have
	 * only getters; Gson fills all of them straight from JSON keys.
	 */
	private String address, chid1, cid, click, maplat, maplng, score, sort, tel, price1, price2, gid, endtime;

	public void setAddress(String address) { this.address = address; }
	public void setChid1(String chid1) { this.chid1 = chid1; }
	public void setCid(String cid) { this.cid = cid; }
	public void setClick(String click) { this.click = click; }
	public void setMaplat(String maplat) { this.maplat = maplat; }
	public void setMaplng(String maplng) { this.maplng = maplng; }
	public void setScore(String score) { this.score = score; }
	public void setSort(String sort) { this.sort = sort; }
	public void setTel(String tel) { this.tel = tel; }
	public String getPrice1() { return price1; }
	public String getPrice2() { return price2; }
	public String getGid() { return gid; }
	public String getEndtime() { return endtime; }
}
