/*
 * Shows original posters as swipeable tabs, one per category fetched from the server. initView
 * wires a ViewPager and a MagicIndicator tab strip over the shared titles and fragments lists.
 * loadData then requests the categories, and onSuccess2 refills both lists and notifies the two
 * adapters. The user info passed to start is read back in setupContent and handed to every tab
 * fragment and to the search screen.
 */
package com.peltebex.halomerchant.originalityposter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.adapter.FragmentTabAdapter;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.originalityposter.binder.PostTitleBean;
import com.peltebex.halomerchant.originalityposter.binder.PostTitleItem;
import com.peltebex.halomerchant.originalityposter.fragment.PosterDynamicFragment;
import com.peltebex.halomerchant.originalityposter.fragment.PosterListFragment;
import com.peltebex.halomerchant.setting.bean.GetUserInfoBean;
import com.peltebex.halomerchant.view.DrawableIndicator;
import com.peltebex.halomerchant.view.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ListUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 原创海报列表页
 */

public class OriginalityPosterActivity extends HaloBaseHttpAppActivity {

    private static final String REQUEST_POSTER_TITLE_LIST = "request_poster_title_list_data";//请求海报标题列表
    /**
     * Extra key under which start stores the user info and setupContent reads it back.
     */
    private static final String KEY_USER_INFO = "get_user_info";
    private ViewPager viewPager;//ViewPage
    private MagicIndicator magicIndicator;//标题

    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;//CommonNavigator的适配器
    private FragmentTabAdapter pagerAdapter;//ViewPage适配器

    /**
     * Kept in step with titles: index i of each list belongs to the same tab, and onSuccess2
     * clears and refills both together.
     */
    private List<Fragment> fragments = new ArrayList<>();//存data
    private List<String> titles = new ArrayList<>();

    private ImageView searchButton;//进行搜索

    private GetUserInfoBean userInfo;//用户信息

    /**
     * The context must be an Activity, because it is cast to one to apply the slide-in transition.
     */
    public static void start(Context mContext, GetUserInfoBean userInfo) {
        Intent intent = new Intent(mContext, OriginalityPosterActivity.class);
        intent.putExtra(KEY_USER_INFO, userInfo);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_case_poster);
    }

    @Override
    public void initView() {
        searchButton = ViewUtil.findView(rootView, R.id.btnSearch);//查找
        //viewpage
        viewPager = ViewUtil.findView(rootView, R.id.viewpage);
        //设置当前显示页面的左右两边预加载的页面个数
        viewPager.setOffscreenPageLimit(3);
        //标题
        magicIndicator = ViewUtil.findView(rootView, R.id.magic_indicator);
        //标题和ViewPager的适配器赋值给ViewPager
        viewPager.setAdapter(pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments));
        //导航和标题的适配器赋值给magicIndicator
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        // The navigator adapter reads titles on every call, so tab count and labels change once
        // notifyDataSetChanged runs after a refill.
        commonNavigator.setAdapter(navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return ListUtils.sizeOf(titles);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                //标题
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Each label shows the title at its index, and tapping it moves the ViewPager to
                // that same index.
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(15f);//未选中和选中的标题一样，都是15号大小
                simplePagerTitleView.setMinScale(0.86f);//最小缩放比例
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));//未选中的标题都是这个颜色
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));//选中的标题都是这个颜色
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // The indicator image is 27 by 10 dp with a 2 dp vertical offset, each converted
                // from dp to pixels for this screen.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27.0));//指示图片的宽度
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10.0));
                indicator.setYOffset(UIUtil.dip2px(context, 2.0));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the tab strip's selection and the ViewPager's current page in step.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // The top-right image opens ManagerPosterActivity.
        rightImageView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                //进入我的海报
                openActivity(ManagerPosterActivity.class);
            }
        });
        searchButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {//查找进行跳转
                // Search opens only when user info was passed in; otherwise a tap does nothing.
                if (userInfo != null) {
                    SearchPosterActivity.start(OriginalityPosterActivity.this, userInfo);
                }
            }
        });

    }

    @Override
    public void setupContent() {
        super.setupContent();
        //中间标题
        centerTitleView.setText(getResources().getString(R.string.originality_poster));
        //获取用户信息
        userInfo = (GetUserInfoBean) getIntent().getSerializableExtra(KEY_USER_INFO);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // The first load uses the refresh code (3001).
        requestTitleList(true);

    }

    /**
     * 请求 获取海报标题
     *
     * @param refresh 请求模式标记
     */
    private void requestTitleList(boolean refresh) {
        HLRequestParamsEntity build = new HLRequestParamsEntity().build();
        // Sends an empty parameter set; the result comes back as PostTitleBean under
        // REQUEST_POSTER_TITLE_LIST.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, refresh ? 3001 : 3002, 5004, REQUEST_POSTER_TITLE_LIST, build, ApiConfig.POSTER_TITLE_LIST, PostTitleBean.class, this);
    }

    @Override
    public void onSuccess2(String flag, int statusCode, String message, BaseHaloBean data) {
        super.onSuccess2(flag, statusCode, message, data);
        switch (flag) {
            case REQUEST_POSTER_TITLE_LIST:
                hideLoading();
                if ("1".equals(data.iRet)) {
                    PostTitleBean caseTitleBean = (PostTitleBean) data;
                    if (caseTitleBean == null) return;
                    // Both lists are cleared and refilled in place, because the pager adapter was
                    // built over these same list objects in initView and the navigator reads
                    // titles directly.
                    titles.clear();
                    fragments.clear();
                    //拼接标题和内容
                    for (PostTitleItem item : caseTitleBean.data.cate) {
                        // A category id of "0" gets the dynamic fragment, and every other id gets
                        // a list fragment for that category. For example, categories 0, 7 and 9
                        // give one dynamic tab and then two list tabs, each titled by its item's
                        // name in server order.
                        if ("0".equals(item.id)) {
                            fragments.add(PosterDynamicFragment.newInstance(userInfo));
                        } else {
                            fragments.add(PosterListFragment.newInstance(item.id, userInfo));
                        }
                        titles.add(item.name);

                    }

                    //适配器数据改变了，数据重新绑定
                    navigatorAdapter.notifyDataSetChanged();
                    // Both adapters are notified only after the loop, so the tab strip and the
                    // pages are rebuilt from the complete lists.
                    pagerAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(this, data.info);
                }

                break;
        }
    }
}
