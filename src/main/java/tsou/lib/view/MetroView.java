/*
 * Fills a metro-style home layout with channel tiles. onCreateView inflates the layout and, for a
 * fixed set of app ids, also finds a second container and hides it. onDataAttached then reorders
 * the channel list for some ids, picks which container to show by channel count, and calls
 * ergodicView on it. ergodicView walks that container's view tree depth-first and hands each
 * UserDefined tile to initChildView, which binds the channel at nextChannelIndex and advances that
 * shared counter, so tiles are filled in layout order. onCreateView must run before
 * onDataAttached, because the containers it finds are used there.
 */
package tsou.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.HelpClass;
import tsou.widget.UserDefined;
import tsou.widget.XImageView;

public class MetroView extends BaseView
{
	// 自定义控件
	private UserDefined				userdefine;
	/**
	 * Default container, and the only one that is filled for app ids outside the lists in
	 * onDataAttached.
	 */
	private ViewGroup				mMetroContainer;

	/**
	 * Container for smaller channel counts. It is looked up only in onCreateView for the listed
	 * app ids, so it stays null for every other id; the final else branch of onDataAttached never
	 * touches it.
	 */
	private ViewGroup mMetroContainer1;

	// 数据
	private List<ChannelBean>		channelBean;
	/**
	 * Shared cursor into channelBean that initChildView reads and increments. Nothing in this
	 * class resets it, so a second onDataAttached call continues from where the previous fill
	 * stopped.
	 */
	int								nextChannelIndex	= 0;// 下一个要填充的频道下标

	public MetroView(Context context) {
		super(context);
	}

	@Override
	protected void onInitData(Bundle bundle)
	{
		super.onInitData(bundle);
	}

	// metro布局的容器
	@Override
	protected View onCreateView()
	{
		View v = inflate(R.layout.metro, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mMetroContainer = (ViewGroup) v.findViewById(R.id.container);
        // For these app ids the second container is found and hidden until onDataAttached knows
        // the channel count.
        if (HelpClass.isEqual(TsouConfig.APP_CID, "1464", "1613", "1540", "1685", "1957", "1955","1935","1937")) {
            mMetroContainer1 = (ViewGroup) v.findViewById(R.id.container2);
            mMetroContainer1.setVisibility(View.GONE);
        }

		return v;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception
	{
		/**
		 * 首页调整顺序：按指定下标把频道分为两组，第一组排在前面，其余的排在后面
		 */
		channelBean = (List<ChannelBean>) result.list;
		// Each reorder block below splits the list by index into a leading group (channelBean1)
		// and the rest (channelBean2), keeps the original order inside each group, and then joins
		// them. A null list becomes an empty list here, so the later null checks see size 0.
		List<ChannelBean> channelBean1, channelBean2;

        if (TsouConfig.APP_CID.equals("1496")) {
            channelBean1 = new ArrayList<ChannelBean>();
            channelBean2 = new ArrayList<ChannelBean>();

            if (channelBean != null && channelBean.size() > 0) {
                // Example with 12 channels: indices 0,2,3,4,5,8,10 come first, followed by
                // 1,6,7,9,11. With 10 channels the else branch gives 0,1,2,3,4,7,9 and then 5,6,8.
                if (channelBean.size() > 11) {
                    for (int i = 0; i < channelBean.size(); i++) {
                        ChannelBean bean = channelBean.get(i);
                        if (i != 0 && i != 2 && i != 3 && i != 4 && i != 5 && i != 8 && i != 10) {
                            channelBean2.add(bean);
                        } else {
                            channelBean1.add(bean);
                        }
                    }
                } else {
                    for (int i = 0; i < channelBean.size(); i++) {
                        ChannelBean bean = channelBean.get(i);
                        if (i != 0 && i != 1 && i != 2 && i != 3 && i != 4 && i != 7 && i != 9) {
                            channelBean2.add(bean);
                        } else {
                            channelBean1.add(bean);
                        }
                    }
                }
            }
            channelBean1.addAll(channelBean2);
            // Replaces the field, so ergodicView and initChildView index into the reordered list.
            channelBean = channelBean1;
        }

        /***
         * 首页调整顺序
         */
        if (TsouConfig.APP_CID.equals("1685")) {
            channelBean1 = new ArrayList<ChannelBean>();
            channelBean2 = new ArrayList<ChannelBean>();

            if (channelBean != null && channelBean.size() > 0) {
                // With 11 or more channels, indices 0,2,3,5,6,7 lead. Otherwise indices
                // 0,1,2,4,5,6 lead. This threshold matches the ">10" container switch below.
                if (channelBean.size() > 10) {
                    for (int i = 0; i < channelBean.size(); i++) {
                        ChannelBean bean = channelBean.get(i);
                        if (i != 0 && i != 2 && i != 3 && i != 5 && i != 6 && i != 7) {
                            channelBean2.add(bean);
                        } else {
                            channelBean1.add(bean);
                        }
                    }
                } else {
                    // Example with 8 channels: 0,1,2,4,5,6 lead, then 3,7.
                    for (int i = 0; i < channelBean.size(); i++) {
                        ChannelBean bean = channelBean.get(i);
                        if (i != 0 && i != 1 && i != 2 && i != 4 && i != 5 && i != 6) {
                            channelBean2.add(bean);
                        } else {
                            channelBean1.add(bean);
                        }
                    }
                }
            }
            channelBean1.addAll(channelBean2);
            channelBean = channelBean1;
        }

        /***
         * 首页调整顺序
         */
        if (TsouConfig.APP_CID.equals("1957")) {
            channelBean1 = new ArrayList<ChannelBean>();
            channelBean2 = new ArrayList<ChannelBean>();

            if (channelBean != null && channelBean.size() > 0) {
                // With more than 8 channels, 0,2,3,5,6,7 lead: 9 channels give 0,2,3,5,6,7,1,4,8.
                if (channelBean.size() > 8) {
                    for (int i = 0; i < channelBean.size(); i++) {
                        ChannelBean bean = channelBean.get(i);
                        if (i != 0 && i != 2 && i != 3 && i != 5 && i != 6 && i != 7) {
                            channelBean2.add(bean);
                        } else {
                            channelBean1.add(bean);
                        }
                    }
                } else {
                    // At 8 or fewer, index 0 is not in the leading group: 8 channels give
                    // 1,2,4,5,6 and then 0,3,7.
                    for (int i = 0; i < channelBean.size(); i++) {
                        ChannelBean bean = channelBean.get(i);
                        if (i != 1 && i != 2 && i != 4 && i != 5 && i != 6) {
                            channelBean2.add(bean);
                        } else {
                            channelBean1.add(bean);
                        }
                    }
                }
            }
            channelBean1.addAll(channelBean2);
            channelBean = channelBean1;
        }
        /***
         * 首页调整顺序
         */
        if (TsouConfig.APP_CID.equals("1935")) {
            channelBean1 = new ArrayList<ChannelBean>();
            channelBean2 = new ArrayList<ChannelBean>();

            if (channelBean != null && channelBean.size() > 0) {
                // Above 11 channels only 0,2,4 lead, so 12 channels give 0,2,4,1,3,5..11.
                // Otherwise 1 and 3 lead, so 6 channels give 1,3,0,2,4,5.
                if (channelBean.size() > 11) {
                    for (int i = 0; i < channelBean.size(); i++) {
                        ChannelBean bean = channelBean.get(i);
                        if (i != 0 && i != 2 && i != 4) {
                            channelBean2.add(bean);
                        } else {
                            channelBean1.add(bean);
                        }
                    }
                } else {
                    for (int i = 0; i < channelBean.size(); i++) {
                        ChannelBean bean = channelBean.get(i);
                        if (i != 1 && i != 3) {
                            channelBean2.add(bean);
                        } else {
                            channelBean1.add(bean);
                        }
                    }
                }
            }
            channelBean1.addAll(channelBean2);
            channelBean = channelBean1;
        }
        // For these ids, the channel count chooses between the two layouts. The larger layout is
        // used only above the threshold. An empty or null list shows neither container, and
        // ergodicView is not run, so nextChannelIndex stays 0.
        if (HelpClass.isEqual(TsouConfig.APP_CID, "1464")) {
            if (channelBean!=null&&channelBean.size()>0) {
                if (channelBean.size() > 9) {
                    mMetroContainer.setVisibility(View.VISIBLE);
                    mMetroContainer1.setVisibility(View.GONE);
                    ergodicView(mMetroContainer);
                } else {
                    mMetroContainer1.setVisibility(View.VISIBLE);
                    mMetroContainer.setVisibility(View.GONE);
                    ergodicView(mMetroContainer1);
                }
            }
        } else if (HelpClass.isEqual(TsouConfig.APP_CID, "1613","1685")) {
            if (channelBean!=null&&channelBean.size()>0) {
                if (channelBean.size() > 10) {
                    mMetroContainer.setVisibility(View.VISIBLE);
                    mMetroContainer1.setVisibility(View.GONE);
                    ergodicView(mMetroContainer);
                } else {
                    mMetroContainer1.setVisibility(View.VISIBLE);
                    mMetroContainer.setVisibility(View.GONE);
                    ergodicView(mMetroContainer1);
                }
            }
        } else if (HelpClass.isEqual(TsouConfig.APP_CID, "1540")) {
            if (channelBean!=null&&channelBean.size()>0) {
                if (channelBean.size() > 9) {
                    mMetroContainer.setVisibility(View.VISIBLE);
                    mMetroContainer1.setVisibility(View.GONE);
                    ergodicView(mMetroContainer);
                } else {
                    mMetroContainer1.setVisibility(View.VISIBLE);
                    mMetroContainer.setVisibility(View.GONE);
                    ergodicView(mMetroContainer1);
                }
            }
        } else if (HelpClass.isEqual(TsouConfig.APP_CID, "1957")) {
            if (channelBean != null && channelBean.size() > 0) {
                if (channelBean.size() > 8) {
                    mMetroContainer.setVisibility(View.VISIBLE);
                    mMetroContainer1.setVisibility(View.GONE);
                    ergodicView(mMetroContainer);
                } else {
                    mMetroContainer1.setVisibility(View.VISIBLE);
                    mMetroContainer.setVisibility(View.GONE);
                    ergodicView(mMetroContainer1);
                }
            }
        }else if (HelpClass.isEqual(TsouConfig.APP_CID,"1955","1935")) {
            if (channelBean!=null&&channelBean.size()>0) {
                if (channelBean.size() > 11) {
                    mMetroContainer.setVisibility(View.VISIBLE);
                    mMetroContainer1.setVisibility(View.GONE);
                    ergodicView(mMetroContainer);
                } else {
                    mMetroContainer1.setVisibility(View.VISIBLE);
                    mMetroContainer.setVisibility(View.GONE);
                    ergodicView(mMetroContainer1);
                }
            }
        } else if (HelpClass.isEqual(TsouConfig.APP_CID, "1937")) {
            if (channelBean != null && channelBean.size() > 0) {
                if (channelBean.size() > 8) {
                    mMetroContainer.setVisibility(View.VISIBLE);
                    mMetroContainer1.setVisibility(View.GONE);
                    ergodicView(mMetroContainer);
                } else {
                    mMetroContainer1.setVisibility(View.VISIBLE);
                    mMetroContainer.setVisibility(View.GONE);
                    ergodicView(mMetroContainer1);
                }
            }
        } else {
            // Any other id fills only the default container, whatever the list size. Unlike the
            // branches above, this one has no null check: initChildView calls channelBean.size()
            // as soon as it meets a tile, so a null list would throw NullPointerException there.
            mMetroContainer.setVisibility(View.VISIBLE);
            ergodicView(mMetroContainer);
        }
	}

	/**
	 * 遍历视图中的控件
	 * 
	 * @param vg
	 *            当前视图
	 */
	private void ergodicView(ViewGroup vg)
	{
		// Depth-first in child order, so channel indices follow the layout order: a tile nested in
		// an earlier child group gets a lower index than a later sibling tile. Children that are
		// neither UserDefined nor ViewGroup are skipped.
		for (int i = 0; i < vg.getChildCount(); i++)
		{
			// This is tested before ViewGroup, so the children of a UserDefined tile are never
			// searched for nested tiles.
			if (vg.getChildAt(i) instanceof UserDefined)
			{
				UserDefined grandChild = (UserDefined) vg.getChildAt(i);
				// Tags the tile with the index it is about to receive. This is set before
				// initChildView increments nextChannelIndex, so tiles left without a channel carry the
				// count of channels.
				grandChild.setTag(nextChannelIndex);
				initChildView(grandChild);
			} else if (vg.getChildAt(i) instanceof ViewGroup)
			{
				ergodicView((ViewGroup) vg.getChildAt(i));
			}
		}

	}

	/**
	 * 设置条目内容
	 * 
	 * @param grandChild
	 */
	private void initChildView(UserDefined grandChild)
	{

		grandChild.setBackgroundColor(Color.TRANSPARENT);
		XImageView iv = (XImageView) grandChild.findViewById(R.id.user_defined_iv);

		TextView tv = (TextView) grandChild.findViewById(R.id.user_defined_tv);

		// When text display is off in the config, titles are hidden on every tile, including tiles
		// that receive no channel.
		if (!TsouConfig.METRO_HAS_TEXT_SHOW)
		{
			tv.setVisibility(View.GONE);
		}

		// Once all channels are used, the remaining tiles keep their inflated image and text and
		// get no click listener or bean tag. Example: 7 channels and 9 tiles leave the last 2
		// tiles unbound.
		boolean isAdded = nextChannelIndex < channelBean.size();
		if (isAdded)
		{
			ChannelBean bean = channelBean.get(nextChannelIndex);
			tv.setText(bean.getTitle());

				iv.setImageURL(bean.getLogo(), true);
				iv.setBackgroundColor(Color.TRANSPARENT);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Image and title both send clicks to this view, and the ChannelBean tags set below
			// let the handler recover the channel.
			iv.setOnClickListener(this);
			tv.setOnClickListener(this);

			iv.setTag(bean);
			tv.setTag(bean);
			// Advanced only when a channel was bound, so each channel goes to exactly one tile.
			nextChannelIndex++;
		}
	}
}
