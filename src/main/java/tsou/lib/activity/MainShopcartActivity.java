/*
 * Shopping cart: runs the generic list screen with type "cart" and type id 1. A row click opens
 * the product behind the cart record.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import tsou.lib.bean.ImageListBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;

/**
 * 购物车：用户加入购物车的商品（类型 cart，类型id 1，ProductAdapter 每行一个），分页载入，点击打开商品
 */
public class MainShopcartActivity extends TypeOtherActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are written before super.onCreate, because the base screen reads them there.
		getIntent().putExtra("ExtraType", "cart").putExtra("ExtraTypeID", TypeConstant.ID_1);
		super.onCreate(savedInstanceState);
		mMainTitleView.setText("购物车");
	}

	/** 行的 id 是购物车记录，iid 才是商品 id，类型为商品或团购 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Other items are ignored.
		if (item instanceof ImageListBean) {
			ImageListBean bean = (ImageListBean) item;
			// The item's own type is passed, and the same bean is given for both bean arguments.
			new Skip(this).skipToProductContentActivity(bean.getIid(), bean.getType(), TypeConstant.ID_1, "", bean, bean);
		}
	}
}
