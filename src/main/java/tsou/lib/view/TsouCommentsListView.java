/*
 * Shows a paged list of comments in an XListView, with load-more and long-press delete. initView
 * inflates the layout and starts the first request. getData asks mCommonAsyncTask for the next
 * page, using the parameters read in setIntent, and its callback passes the result to
 * setDataSource. onDataAttached switches to the list and creates or refreshes the adapter.
 * isLoadData is set while a request runs and cleared in onDataAttached, and onLoadMore skips
 * requests while it is set. flushData, onActivityResult and a successful delete clear the adapter,
 * so paging restarts from page 1.
 */
package tsou.lib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.List;

import tsou.lib.R;
import tsou.lib.adapter.CommentsListAdapter;
import tsou.lib.adapter.ShoppingAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.common.Async;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.NetworkCheck;
import tsou.lib.util.ToastShow;
import tsou.lib.util.Utils;
import tsou.widget.XListView;

/**
 * 评论列表视图
 */
public class TsouCommentsListView extends BaseView implements XListView.IXListViewListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    private String      	      TAG;
    /**
     * Starts on child 0. The first non-empty successful result moves it to the next child, and
     * this class never switches it back.
     */
    private ViewSwitcher  mViewSwitcher;
    private XListView mXListView;
    private ProgressBar   mProgressBar;
    private TextView  	  mHelpView;
    private CommentsListAdapter  mBaseAdapter;				//公用
    private ToastShow mToastShow;
    private String      mType;
    private String      mTypeID;
    private String      mChid;
    private String      mExtra;
    /**
     * True while a getData request is outstanding; it stops onLoadMore from starting overlapping
     * page requests.
     */
    private boolean isLoadData = false;


    /**
     * Holds only the most recent result list, which is handed to the adapter's refresh.
     */
    private List<MyCommentsBean> dataList;

    public TsouCommentsListView(Context context)
    {
        super(context);
        mToastShow = ToastShow.getInstance(context);
    }

    /**
     * This clears the current adapter, if a first load has created it, before reloading.
     */
    public void flushData(){
        if (mBaseAdapter != null)
            mBaseAdapter.clear();
        getData(false);
    }

    @Override
    public void setIntent(Intent intent)
    {
        // Stores the request parameters used by every getData call. Missing extras come back from
        // getStringExtra as null and are sent as null.
        mType = intent.getStringExtra("ExtraType");
        mTypeID = intent.getStringExtra("ExtraTypeID");
        mChid = intent.getStringExtra("ExtraChid");
        mExtra = intent.getStringExtra("Extra");
    }

    public BaseAdapter getBaseAdapter(){
        return mBaseAdapter;
    }

    @Override
    public void setMainRightView(Button btn){
        super.setMainRightView(btn);
    }


    public TsouCommentsListView(Context context, Intent intent)
    {
        super(context);
        setIntent(intent);
        mToastShow = ToastShow.getInstance(context);
        // Resets the shared static Utils.isBoth flag for each instance built with an intent; the
        // one-argument constructor leaves it as it is.
        Utils.isBoth = false;
    }


    /**
     * Lets an outside adapter trigger a full reload through flushData; the positional variant does
     * nothing.
     */
    public ShoppingAdapter.ReflushListener reflushListener = new ShoppingAdapter.ReflushListener() {
        @Override
        public void reflush() {
            flushData();
        }

        @Override
        public void reflush(int groupPosition, int childPosition) {

        }
    };

    @Override
    protected boolean isNeedRefreshed(){
        return true;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.main_right_btn || v.getId() == R.id.layout_right)
        {
        } else if (v.getId() == R.id.listHelpText)
        {
            // Retry path: the help text is clickable only after a failed or error result (see
            // onDataAttached). The listener is removed so that further taps start no more requests
            // until the next failure sets it again.
            mHelpView.setText(R.string.data_loading);
            mProgressBar.setVisibility(View.VISIBLE);
            getData(false);
            mHelpView.setOnClickListener(null);
        } else if (v.getId() == R.id.btnOrder)
        {
        }

    }




    @Override
    protected void initView()
    {
        mContainer = inflate(R.layout.list_comments_activity, null);
        mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mHelpView = (TextView) findViewById(R.id.listHelpText);
        mXListView = (XListView) findViewById(R.id.xListView);

        mXListView.setXListViewListener(this);
        mXListView.setOnItemLongClickListener(this);
        mXListView.setPullLoadEnable(true);


        getData(true);

    }

    @Override
    protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception
    {
        // A SUCCESS with a null or empty list changes nothing on screen; only isLoadData is
        // cleared below.
        if (result.type == AsyncResult.ResultType.SUCCESS)
        {
            if (result.list != null && result.list.size() > 0)
            {
                dataList = (List<MyCommentsBean>) result.list;
                if (mViewSwitcher.getDisplayedChild() == 0)
                {
                    mViewSwitcher.showNext();
                }
                // The first load creates the adapter; each later page is appended to it.
                if (mBaseAdapter == null)
                    setAdapter();
                else
                    mBaseAdapter.refresh(dataList);
                mXListView.stopLoadMore();
            }
        } else if (result.type == AsyncResult.ResultType.EMPTY)
        {
            // 数据为空
            mProgressBar.setVisibility(View.GONE);
            mHelpView.setText(R.string.data_load_empty);
            new NetworkCheck(mContext);
            mHelpView.setOnClickListener(null);
            mXListView.stopLoadMoreEnd();
        } else if (result.type == AsyncResult.ResultType.FAILED || result.type == AsyncResult.ResultType.ERROR)
        {
            mProgressBar.setVisibility(View.GONE);
            mHelpView.setText(R.string.data_load_try);
            new NetworkCheck(mContext);
            mHelpView.setOnClickListener(this);
            mXListView.stopLoadMore();
        }
        // Cleared for every result type, so after a failed load the next onLoadMore can retry.
        isLoadData = false;
    }

    private void getData(boolean isInitAD)
    {
        isLoadData = true;

        // The adapter's next page; page 1 before the first load and after a clear.
        mCommonAsyncTask.taskGetList(mChid, mType, mTypeID, mExtra, mBaseAdapter == null ? 1 : mBaseAdapter.getPageIndex(), new Async.TaskStatusListener<AsyncResult<TsouBean>>()
        {
            @Override
            public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result, Async.LoadedFrom loadedFrom)
            {
                TsouCommentsListView.this.setDataSource(result);
            }
        });
    }

    private void setAdapter()
    {
        mBaseAdapter = new CommentsListAdapter(mContext);
        mBaseAdapter.refresh(dataList);
        mXListView.setAdapter(mBaseAdapter);
        if (mBaseAdapter != null)
        {
            // Item clicks show only a fixed toast message, replacing this class's own empty
            // onItemClick.
            mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    mToastShow.show("\u951f\u65a4\u62f7\u951f\u7d40tem");
                }
            });
        }
    }



    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Resets shared static state in AppShareData when this view is destroyed.
        AppShareData.isMainSearch = false;
        AppShareData.currentType = null;
    }

    @Override
    public void onLoadMore()
    {
        if(!isLoadData){
            getData(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads from page 1 after any returning activity, whatever the result code; result code
        // 100 also performs a click on the main right view.
        flushData();
        if (resultCode == 100) {
            mMainRightView.performClick();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        XListView listView = (XListView) parent;
        int headerCount = listView.getHeaderViewsCount();
        // position counts header rows: with one header, position 3 maps to adapter item 2. The
        // bounds check below uses the raw position, not pos.
        final int pos = position - headerCount;
        if (position >= 0 && position < listView.getCount())
        {
            // Deletion is offered only for comment lists whose type id is ID_0 or ID_1. Other
            // lists still consume the long press by returning true, but show no dialog.
            if (TypeConstant.COMMENT.equals(mType) && (TypeConstant.ID_0.equals(mTypeID) || TypeConstant.ID_1.equals(mTypeID)))
            {
                new AlertDialog.Builder(mContext).setTitle(R.string.delete).setMessage(R.string.tip_delete).setPositiveButton(R.string.determine, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // pos is fixed when the dialog opens, and the item is looked up only when
                        // the user confirms.
                        MyCommentsBean bean = mBaseAdapter.getItem(pos);
                        mCommonAsyncTask.taskDeleteMyComment(bean.getLogo(), bean.getId(), new Async.TaskStatusListener<AsyncResult<Integer>>()
                        {
                            @Override
                            public void onResult(AsyncResult.ResultType status, AsyncResult<Integer> t, Async.LoadedFrom loadedFrom)
                            {
                                if (status == AsyncResult.ResultType.SUCCESS)
                                {
                                    // On success the adapter is emptied and a reload is requested
                                    // through onLoadMore. That reload runs only if no other load
                                    // is in progress, and it takes its page index from the cleared
                                    // adapter.
                                    mBaseAdapter.clear();
                                    onLoadMore();
                                }
                            }
                        });

                    }
                }).setNegativeButton(R.string.cancel, null).show();
            }
            return true;
        } else
        {
            // Reached when the raw position falls outside the list's item count; returning false
            // leaves the long press unconsumed.
            Log.v(TAG, "Invalid position:" + position + " headerCount:" + headerCount);
            return false;
        }
    }
}
