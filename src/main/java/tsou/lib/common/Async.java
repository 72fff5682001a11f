/*
 * Runs server requests on a shared three-thread pool and hands results back on the main thread.
 * List calls build a URL through ServersPort and fetch it with Protocol. They parse the JSON array
 * into the bean class that beanClass picks for the type, then pass the outcome to the listener.
 * Write calls expect a bare integer reply, show a success or failure toast, and then notify the
 * listener. Both paths always report through post, so callers get a callback on failure as well.
 */
package tsou.lib.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;

/**
 * 后台请求，结果回到主线程；列表按类型解析为对应的数据类，写操作提示结果
 */
public class Async {
	public enum LoadedFrom {
		NETWORK
	}

	public interface TaskStatusListener<T> {
		void onResult(AsyncResult.ResultType status, T t, LoadedFrom loadedFrom);
	}

	/**
	 * Static, so every Async instance shares these three threads, and at most three requests run
	 * at once app-wide.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ServersPort mServersPort = ServersPort.getInstance();

	public Async(Context context) {
		mContext = context;
	}

	/** 列表项对应的数据类 */
	public static Class<? extends TsouBean> beanClass(String type) {
		// Blank type or menu gives ChannelBean; for example, "product" gives ImageListBean and
		// "news" falls through to NewsListBean.
		if (HelpClass.isEmpty(type) || TypeConstant.MENU.equals(type)) {
			return ChannelBean.class;
		} else if (TypeConstant.NEEDS.equals(type)) {
			return NeedsBean.class;
		} else if (HelpClass.isEqual(type, TypeConstant.PRODUCT, TypeConstant.COMPANY, TypeConstant.GROUP, "cart")) {
			return ImageListBean.class;
		} else if (TypeConstant.COMMENT.equals(type)) {
			// Types that match no branch, including null-safe misses, fall through to NewsListBean
			// below.
			return MyCommentsBean.class;
		}
		// 新闻、图片、分享等其余类型都用新闻列表的适配器显示
		return NewsListBean.class;
	}

	/** 取一页列表；没有类型时取顶级栏目 */
	public void taskGetList(String chid, String type, String typeId, String extra, int page,
			TaskStatusListener<AsyncResult<TsouBean>> listener) {
		// A blank type ignores chid, typeId, extra and page and fetches the top-level channel
		// list.
		String url = HelpClass.isEmpty(type) ? mServersPort.Channel_List()
				: mServersPort.List(type, chid, typeId, extra, page);
		// The bean class comes from the same type, so the parsed items match that type's endpoint.
		taskGetList(url, beanClass(type), listener);
	}

	public void taskGetAdList(TaskStatusListener<AsyncResult<TsouBean>> listener) {
		// Ad entries carry only title, logo and link-style fields, so they are parsed as
		// NewsListBean.
		taskGetList(mServersPort.Ad_List(), NewsListBean.class, listener);
	}

	public void taskSearch(String type, String keyword, int page, TaskStatusListener<AsyncResult<TsouBean>> listener) {
		// Parsed as the base TsouBean, so fields found only in subclasses are dropped from search
		// results.
		taskGetList(mServersPort.Search_List(type, keyword, page), TsouBean.class, listener);
	}

	public void taskGetList(final String url, final Class<? extends TsouBean> cls,
			final TaskStatusListener<AsyncResult<TsouBean>> listener) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				AsyncResult<TsouBean> result = new AsyncResult<TsouBean>();
				try {
					// Protocol returns trimmed text or throws. A throw becomes ERROR, a blank body
					// FAILED, and exactly "[]" EMPTY with a null list.
					String json = Protocol.getInstance(mContext).getJsonData(url);
					if (HelpClass.isEmpty(json)) {
						result.type = AsyncResult.ResultType.FAILED;
					} else if (json.equals("[]")) {
						result.type = AsyncResult.ResultType.EMPTY;
					} else {
						// getParameterized builds List<cls> at run time, so Gson creates cls
						// instances; a body that is not a JSON array throws and becomes ERROR.
						result.list = new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
					}
				} catch (Exception e) {
					result.type = AsyncResult.ResultType.ERROR;
				}
				// Runs on every path, so the listener is told about failures as well as successes.
				post(listener, result);
			}
		});
	}

	public void taskSendReport(String id, String type, String title, String content, String extra,
			TaskStatusListener<AsyncResult<Integer>> listener) {
		// Comment, favourite, share, cart, delete and feedback calls differ only in URL and toast
		// texts; they all go through write.
		write(mServersPort.Comment_Add(id, type, title, content), "评论成功", "评论失败", listener);
	}

	public void taskCollection(String type, String id, TaskStatusListener<AsyncResult<Integer>> listener) {
		write(mServersPort.Fav_Add(type, id), "收藏成功", "收藏失败", listener);
	}

	public void taskShareAdd(String id, String type, String title, TaskStatusListener<AsyncResult<Integer>> listener) {
		write(mServersPort.Share_Add(id, type, title), "分享成功", "分享失败", listener);
	}

	public void taskAddToShoppingCart(String isGroup, String gid, TaskStatusListener<AsyncResult<Integer>> listener) {
		write(mServersPort.Cart_Add(isGroup, gid), "已加入购物车", "加入购物车失败", listener);
	}

	public void taskDeleteMyComment(String logo, String id, TaskStatusListener<AsyncResult<Integer>> listener) {
		write(mServersPort.Comment_Del(id), "删除成功", "删除失败", listener);
	}

	public void taskFeedback(String content, TaskStatusListener<AsyncResult<Integer>> listener) {
		write(mServersPort.Feedback_Add(content), "提交成功，谢谢您的意见", "提交失败", listener);
	}

	/** 服务端返回 "1" 为成功 */
	private void write(final String url, final String ok, final String fail,
			final TaskStatusListener<AsyncResult<Integer>> listener) {
		// Shares the same pool as the list requests, so writes can queue behind slow list fetches.
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				AsyncResult<Integer> result = new AsyncResult<Integer>();
				try {
					// A reply of "1" stays SUCCESS. Another number becomes FAILED with t holding
					// it. Non-numeric text or a request failure becomes ERROR with t null.
					result.t = Integer.valueOf(Protocol.getInstance(mContext).getJsonData(url));
					if (result.t != 1) {
						result.type = AsyncResult.ResultType.FAILED;
					}
				} catch (Exception e) {
					result.type = AsyncResult.ResultType.ERROR;
				}
				final AsyncResult<Integer> r = result;
				// Posted before the listener's callback on the same main handler, so the toast is
				// queued first.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						ToastShow.getInstance(mContext).show(r.type == AsyncResult.ResultType.SUCCESS ? ok : fail);
					}
				});
				post(listener, result);
			}
		});
	}

	/**
	 * A null listener is allowed and simply gets nothing; the status is also passed separately
	 * from the result for convenience.
	 */
	private <T> void post(final TaskStatusListener<AsyncResult<T>> listener, final AsyncResult<T> result) {
		if (listener == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onResult(result.type, result, LoadedFrom.NETWORK);
			}
		});
	}
}
