/*
 * Builds the intents that open either a channel's list screen or the shared details screen for a
 * content item, and starts them from whatever thread calls. skipByTag dispatches on a clicked
 * view's tag: a ChannelBean takes the list path and any other TsouBean takes the content path.
 * Every skipTo…Content method ends in content(), which fills one fixed set of extras for
 * TsouBlogDetailsActivity. Every launch goes through start(), which handles non-Activity contexts
 * and background threads.
 */
package tsou.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import tsou.lib.activity.TsouBlogDetailsActivity;
import tsou.lib.activity.TypeOtherActivity;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ContentBean;

/**
 * 界面跳转：栏目打开列表，内容打开详细界面
 */
public class Skip {
	/**
	 * Used both to build each intent and to start it, so its type decides whether start() adds the
	 * new-task flag.
	 */
	private final Context mContext;

	public Skip(Context context) {
		mContext = context;
	}

	public Intent getListIntent(String type, String typeId, String chid, String title) {
		return new Intent(mContext, TypeOtherActivity.class).putExtra("ExtraType", type)
				.putExtra("ExtraTypeID", typeId).putExtra("ExtraChid", chid).putExtra("ExtraTitle", title);
	}

	public void skipToListActivity(ChannelBean bean) {
		start(getListIntent(bean.getType(), bean.getTypeid(), bean.getChid(), bean.getTitle()));
	}

	/** 按点击控件的 tag 跳转：栏目打开列表，内容打开详细 */
	public void skipByTag(Object tag, String type, String typeId) {
		// The ChannelBean check runs first, so a tag that is both a ChannelBean and a TsouBean
		// opens the list. A null tag or any other type does nothing.
		if (tag instanceof ChannelBean) {
			skipToListActivity((ChannelBean) tag);
		} else if (tag instanceof TsouBean) {
			TsouBean bean = (TsouBean) tag;
			// The bean's own type wins; the caller's type is only a fallback when the bean has
			// none.
			skipToContentActivity(bean.getType() == null ? type : bean.getType(), typeId, bean);
		}
	}

	public void skipToContentActivity(String type, String typeId, TsouBean bean) {
		// Passing an empty title makes content() fall back to the bean's own title.
		content(bean.getId(), type, typeId, "", bean, null, bean.getUid());
	}

	public void skipToNewsContentActivity(String id, String type, String typeId, String title, TsouBean bean) {
		content(id, type, typeId, title, bean, null, bean.getUid());
	}

	/**
	 * This entry and the blog one are the only ones that pass a BlogBean and an explicit uid; the
	 * others take the uid from the bean.
	 */
	public void skipToNeedsContentActivity(String id, String type, String typeId, String title, TsouBean bean, BlogBean blogBean, String uid) {
		content(id, type, typeId, title, bean, blogBean, uid);
	}

	public void skipToBlogContentActivity(String id, String type, String typeId, String title, TsouBean bean, BlogBean blogBean, String uid) {
		content(id, type, typeId, title, bean, blogBean, uid);
	}

	public void skipToCompanyContentActivity(String id, String type, String typeId, String title, TsouBean bean, TsouBean other) {
		content(id, type, typeId, title, bean, null, bean.getUid());
	}

	public void skipToProductContentActivity(String id, String type, String typeId, String title, TsouBean bean, TsouBean other) {
		content(id, type, typeId, title, bean, null, bean.getUid());
	}

	public void skipToGroupContentActivity(String id, String type, String typeId, String title, TsouBean bean, TsouBean other) {
		content(id, type, typeId, title, bean, null, bean.getUid());
	}

	public void skipToShowContentActivity(String id, String type, String typeId, String title, TsouBean bean, TsouBean other) {
		content(id, type, typeId, title, bean, null, bean.getUid());
	}

	public void skipToImageContentActivity(String id, String type, String typeId, String title, TsouBean bean, TsouBean other) {
		content(id, type, typeId, title, bean, null, bean.getUid());
	}

	/** 所有内容都由 TsouBlogDetailsActivity 显示 */
	private void content(String id, String type, String typeId, String title, TsouBean bean, BlogBean blogBean, String uid) {
		// The id is sent both as ExtraID and as ExtraChid. The page URL is the server's type name
		// for this type plus "_Content?id=", and the id itself is not appended. A null uid is sent
		// as an empty userId.
		Intent intent = new Intent(mContext, TsouBlogDetailsActivity.class).putExtra("ExtraID", id)
				.putExtra("ExtraChid", id).putExtra("ExtraType", type).putExtra("ExtraTypeID", typeId)
				.putExtra("ExtraTitle", HelpClass.isEmpty(title) ? bean.getTitle() : title)
				.putExtra("ExtraPageURL", ServersPort.typeName(type) + "_Content?id=")
				.putExtra("userId", uid == null ? "" : uid);
		// Only ContentBean instances are attached whole; other TsouBeans pass only the id, title
		// and type fields.
		if (bean instanceof ContentBean) {
			intent.putExtra("ExtraContentBean", bean);
		}
		if (blogBean != null) {
			intent.putExtra("blogBean", blogBean);
		}
		start(intent);
	}

	/** 后台线程（查询之后）调用时，界面在主线程上打开 */
	private void start(final Intent intent) {
		// Starting an activity from a non-Activity context, such as the application, requires the
		// new-task flag.
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// On the main thread the activity starts at once. From any other thread the start is
		// posted to the main looper, so it runs after the caller returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			mContext.startActivity(intent);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					mContext.startActivity(intent);
				}
			});
		}
	}
}
