/*
 * Builds the merchant home screen: a horizontally paged grid of menu items with dot indicators, a
 * user card, two badge counters and a scrolling strip of recent messages. Data arrives through a
 * chain of three requests: the menu request, on success, starts the user-info request, and that
 * one, on success, binds the screen and starts the message request; each request passes on the
 * same isRefresh flag. The network callbacks and the pager listener share menuBean, userInfoBean,
 * menuItems and currentPage. initView2 must run before the click wiring in onViewReady and before
 * any response arrives, because it creates the views, the adapter and the badges those steps use.
 */
package com.peltebex.halomerchant.homepage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseFragment;
import com.peltebex.halomerchant.casereduction.CaseReductionActivity;
import com.peltebex.halomerchant.casereduction.CaseTypeActivity;
import com.peltebex.halomerchant.casevideo.CaseVideoActivity;
import com.peltebex.halomerchant.college.CollegeActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.dailysign.DailySignHomeActivity;
import com.peltebex.halomerchant.entirerent.EntireHomeActivity;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.goods.GoodsHomeActivity;
import com.peltebex.halomerchant.homepage.fragment.bean.ChooseItem;
import com.peltebex.halomerchant.homepage.fragment.bean.HomePageMenuBean;
import com.peltebex.halomerchant.homepage.fragment.bean.HomePageMessageBean;
import com.peltebex.halomerchant.homepage.fragment.recycregister.HorizontalPageLayoutManager;
import com.peltebex.halomerchant.homepage.fragment.recycregister.PageSnapHelper;
import com.peltebex.halomerchant.invitationcard.activity.InvitationCardManageActivity;
import com.peltebex.halomerchant.login.LoginActivity;
import com.peltebex.halomerchant.myshare.MyAnalysisActivity;
import com.peltebex.halomerchant.order.OrderManagerActivity;
import com.peltebex.halomerchant.originalityposter.OriginalityPosterActivity;
import com.peltebex.halomerchant.personal.MyCardActivity;
import com.peltebex.halomerchant.personal.NewBusinessDetailActivity;
import com.peltebex.halomerchant.personal.NewBusinessListActivity;
import com.peltebex.halomerchant.personal.PersonListActivity;
import com.peltebex.halomerchant.personal.ReturnVisitListActivity;
import com.peltebex.halomerchant.proposal.MakeProposalActivity;
import com.peltebex.halomerchant.purchaseplatform.PurchasePlatformHomeActivity;
import com.peltebex.halomerchant.setting.bean.GetUserInfoBean;
import com.peltebex.halomerchant.sharepics.SharePicsListActivity;
import com.peltebex.halomerchant.webview.BridgeWebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sunfusheng.marqueeview.MarqueeView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.AspectSizeUtils;
import library.ui.util.ListUtils;
import library.ui.util.PreferenceUtil;
import library.ui.util.TextViewHelper;
import library.view.bageview.QBadgeView;

/**
 * description ：首页
 */
public class HomePageFragment extends BaseFragment {

    /**
     * Set only by a successful user-info response; it stays null until then, so anything that
     * reads it must run after the chain has reached that step.
     */
    private GetUserInfoBean userInfoBean;
    /**
     * Last successful menu response; bindHomeData reads its title, topic, score and nav fields, so
     * it must be set before user info is bound.
     */
    private HomePageMenuBean menuBean;
    /**
     * One dot per menu page, rebuilt by bindHomeData; updateIndicator relies on index i matching
     * page i.
     */
    private List<ImageView> indicatorViews;
    private CircleImageView avatarView;
    private TextView userNameView;
    private TextView companyView;
    private TextView integralView;
    private RelativeLayout newBusinessLayout;
    private RelativeLayout returnVisitLayout;
    private TextView mainTitle;
    private LinearLayout indicatorLayout;

    private RecyclerView menuRecyclerView;
    private ItemAdapter menuAdapter;
    /**
     * Backing list of the menu adapter; it is cleared and refilled in place so the adapter keeps
     * the same list reference.
     */
    private List<ChooseItem> menuItems;
    private LocalReceiver receiver;
    /**
     * Number of grid columns per page; each page holds three rows, so a page holds columnCount * 3
     * items (9 by default, 12 on wide screens).
     */
    private int columnCount = 3;

    private PageSnapHelper pageSnapHelper;
    private QBadgeView newBusinessBadge;
    private QBadgeView returnVisitBadge;
    private TextView topicView;
    private MarqueeView marqueeView;
    private LinearLayout messageLayout;
    private SmartRefreshLayout refreshLayout;
    private int currentPage = 0;//当前页码 从零开始
    /**
     * Lets onResume skip its request on the first resume, when loadData already starts the chain.
     */
    private boolean firstResume = true;

    /**
     * Request tags that onSuccess2 compares against to decide which response it is handling.
     */
    public static final String REQUEST_HOME_PAGE_MENU = "request_home_page_menu";
    public static final String REQUEST_GET_USER_INFO = "request_get_user_info";
    public static final String REQUEST_HOME_PAGE_MESSAGE = "request_home_page_message";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    public static HomePageFragment newInstance() {
        HomePageFragment fragment = new HomePageFragment();
        return fragment;
    }

    @Override
    public void initView2() {
        // Registration is guarded inside registerReceiver, so calling initView2 again does not add
        // a second receiver.
        registerReceiver();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((FrameLayout) ViewUtil.findView(getView(), R.id.ll_top_frame)).getLayoutParams();
        // This cast assumes the top frame's parent is a LinearLayout; it sets the frame's top
        // margin to 36dp and its bottom margin to 20dp.
        layoutParams.setMargins(0, DensityUtil.dp2px(getActivity(), 36), 0, DensityUtil.dp2px(getActivity(), 20));

        ((TextView) ViewUtil.findView(getView(), R.id.tv_user_city)).setText(UserPrefs.getUserValue("user_city"));
        menuRecyclerView = ViewUtil.findView(getView(), R.id.recyclerItems);
        // Icon width is a fixed share of the screen width: on a 1080px-wide screen it is 1080 *
        // 120 / 1125 = 115px, since integer division drops the .2.
        int iconWidth = DensityUtil.getScreenWidth(getActivity()) * 120 / 1125;
        int iconHeight = AspectSizeUtils.getAspectSize(40, 40, iconWidth);
        // Sizes the grid for three rows, each an icon plus 54dp for label and padding.
        // ItemViewHolder uses the same width formula, so the two must change together.
        menuRecyclerView.getLayoutParams().height = iconHeight * 3 + DensityUtil.dp2px(getActivity(), 54) * 3;
        mainTitle = ViewUtil.findView(getView(), R.id.tv_main_title);
        topicView = ViewUtil.findView(getView(), R.id.tv_topic);
        marqueeView = ViewUtil.findView(getView(), R.id.marqueeView);
        (((LinearLayout.LayoutParams) ((FrameLayout) ViewUtil.findView(getView(), R.id.frame_message)).getLayoutParams())).setMargins(0, 0, 0, DensityUtil.dp2px(getActivity(), 15));
        messageLayout = ViewUtil.findView(getView(), R.id.ll_message);
        avatarView = ViewUtil.findView(getView(), R.id.tv_avatar);
        userNameView = ViewUtil.findView(getView(), R.id.tv_name);
        companyView = ViewUtil.findView(getView(), R.id.tv_company);
        integralView = ViewUtil.findView(getView(), R.id.tvIntegral);
        indicatorLayout = ViewUtil.findView(getView(), R.id.ll_indicator);
        newBusinessLayout = ViewUtil.findView(getView(), R.id.rl_new_business);
        returnVisitLayout = ViewUtil.findView(getView(), R.id.rl_return_visit);
        indicatorViews = new ArrayList<>();
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.refreshLayout);
        // The pull-to-refresh view is looked up without ViewUtil and may be absent from the
        // layout; every use of it in this class checks for null.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // A pull restarts the whole menu, user-info and message chain with isRefresh
                    // true.
                    requestMenu(true);
                }
            });
        }

        menuItems = new ArrayList<>();
        // Screens at least 1200dp wide get four columns. This runs before the layout manager is
        // built so that it picks up the final column count.
        if (DensityUtil.getScreenWidthDp(this) >= 1200) {
            columnCount = 4;
        }

        menuRecyclerView.setAdapter(menuAdapter = new ItemAdapter());
        pageSnapHelper = new PageSnapHelper();
        pageSnapHelper.attachToRecyclerView(menuRecyclerView);
        // Called when the snap helper settles on a page. The dots are redrawn before currentPage
        // is stored, and bindHomeData later uses currentPage to restore the highlight.
        pageSnapHelper.setOnPageSelectedListener(new PageSnapHelper.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                currentPage = position;
            }
        });
        // The values 3 and columnCount also appear in the page-size arithmetic in bindHomeData, so
        // changing one means changing the other.
        HorizontalPageLayoutManager manager = new HorizontalPageLayoutManager(3, columnCount);
        menuRecyclerView.setLayoutManager(manager);
        newBusinessBadge = new QBadgeView(getActivity());
        returnVisitBadge = new QBadgeView(getActivity());
        // Both badge views share one style: a white 3px stroke, top-end placement offset by (15,
        // 6), 10-unit text, white text on the fe3e62 colour.
        newBusinessBadge.bindTarget(newBusinessLayout).stroke(ContextCompat.getColor(getActivity(), R.color.white), 3, false)
                .setBadgeGravity(Gravity.END | Gravity.TOP).setBadgePadding(3, true).setGravityOffset(15, 6, true).setBadgeTextSize(10, true)
                .setBadgeTextColor(ContextCompat.getColor(getActivity(), R.color.white))
                .setBadgeBackgroundColor(ContextCompat.getColor(getActivity(), R.color.fe3e62));
        returnVisitBadge.bindTarget(returnVisitLayout).stroke(ContextCompat.getColor(getActivity(), R.color.white), 3, false)
                .setBadgeGravity(Gravity.END | Gravity.TOP).setBadgePadding(3, true).setGravityOffset(15, 6, true).setBadgeTextSize(10, true)
                .setBadgeTextColor(ContextCompat.getColor(getActivity(), R.color.white))
                .setBadgeBackgroundColor(ContextCompat.getColor(getActivity(), R.color.fe3e62));
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Taps on the card before user info has loaded are ignored, which avoids dereferencing the
        // null userInfoBean.
        getView().findViewById(R.id.layout_my_card).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (userInfoBean == null) {
                    return;
                }
                MyCardActivity.start(getActivity(), userInfoBean.data.user);
            }
        });
        newBusinessLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The count is reset to 0 before refreshBadges runs, so the badge already shows
                // zero when the list screen opens.
                PreferenceUtil.getInstance().put(getActivity(), "jpush_is_has_business", false);
                PreferenceUtil.getInstance().put(getActivity(), "jpush_is_has_business_num", 0);
                refreshBadges();
                openActivity(NewBusinessListActivity.class);
            }
        });
        returnVisitLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Works the same way as the new-business handler, using the return-visit keys.
                PreferenceUtil.getInstance().put(getActivity(), "jpush_is_has_return", false);
                PreferenceUtil.getInstance().put(getActivity(), "jpush_is_has_return_num", 0);
                refreshBadges();
                openActivity(ReturnVisitListActivity.class);
            }
        });

        getView().findViewById(R.id.rlMoney).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                startActivityIfLoggedIn(OrderManagerActivity.class);
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        // Badges show the stored counts as soon as the listeners are in place, before any network
        // data has arrived.
        refreshBadges();
    }

    /**
     * 刷新用户的消息数
     */
    private void refreshBadges() {
        // The two boolean flags are always removed here. The badges show only the stored counts,
        // and getInt returns whatever the helper gives for a missing key.
        PreferenceUtil.getInstance().remove(getActivity(), "jpush_is_has_business");
        PreferenceUtil.getInstance().remove(getActivity(), "jpush_is_has_return");
        int newBusinessNum = PreferenceUtil.getInstance().getInt(getActivity(), "jpush_is_has_business_num");
        int returnVisitNum = PreferenceUtil.getInstance().getInt(getActivity(), "jpush_is_has_return_num");
        newBusinessBadge.setBadgeNumber(newBusinessNum);
        returnVisitBadge.setBadgeNumber(returnVisitNum);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Content is shown at once and filled in when the request chain completes.
        showContent();
        requestMenu(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            // Each later resume re-runs the chain without the refresh flag, so changes made on
            // other screens show up when the user comes back.
            requestMenu(false);
        }
        firstResume = false;
    }

    /**
     * 请求首页菜单
     */
    private void requestMenu(boolean isRefresh) {
        // The flag is stored in the request parameters so the success handler can read it back and
        // pass it to the next request in the chain.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .build();
        // isRefresh selects 3001 instead of 3002 in the third argument. The response comes back to
        // this fragment through onSuccess2 with the REQUEST_HOME_PAGE_MENU tag.
        HaloHttpClient.getInstance(getActivity())
                .sendRequest(2001,
                        4001,
                        isRefresh ? 3001 : 3002,
                        5002,
                        REQUEST_HOME_PAGE_MENU,
                        entity,
                        ApiConfig.MENU_URL,
                        HomePageMenuBean.class,
                        this);
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo(boolean isRefresh) {

        // Reached either through the menu chain or from LocalReceiver, which always passes true. A
        // success always rebinds the whole screen, using the menuBean already stored.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .build();
        HaloHttpClient.getInstance(getActivity())
                .sendRequest(2001,
                        4001,
                        isRefresh ? 3001 : 3002,
                        5002,
                        REQUEST_GET_USER_INFO,
                        entity,
                        ApiConfig.USER_V2_URL,
                        GetUserInfoBean.class,
                        this);
    }

    /**
     * 请求首页的广播消息
     */
    private void requestMessages(boolean isRefresh) {
        // Last step of the chain. Its result only fills the message strip and does not touch the
        // refresh indicator on success.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .build();
        HaloHttpClient.getInstance(getActivity())
                .sendRequest(2001,
                        4001,
                        isRefresh ? 3001 : 3002,
                        5002,
                        REQUEST_HOME_PAGE_MESSAGE,
                        entity,
                        ApiConfig.CUSTOMER_MESSAGE_URL,
                        HomePageMessageBean.class,
                        this);
    }

    @Override
    public void onSuccess2(String requestTag, int responseCode, String content, BaseHaloBean responseBean) {
        super.onSuccess2(requestTag, responseCode, content, responseBean);

        // Each branch checks iRet against "1". On any other value it shows the server's info text
        // and stops the refresh animation as failed, which also ends the chain.
        if (REQUEST_HOME_PAGE_MENU.equals(requestTag)) {//首页菜单
            if ("1".equals(responseBean.iRet)) {
                menuBean = (HomePageMenuBean) responseBean;
                // The user-info request inherits the refresh flag of the menu request that
                // produced this response.
                requestUserInfo("1".equals(responseBean.requestParamsEntity.paramsMap.get("isRefresh")));
            } else {
                ToastUtil.showToast(HaloMerchantApplication.getInstance(), responseBean.info);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(10, false);
                }
            }
        } else if (REQUEST_GET_USER_INFO.equals(requestTag)) {//首页用户信息
            if ("1".equals(responseBean.iRet)) {
                userInfoBean = (GetUserInfoBean) responseBean;
                // bindHomeData runs before requestMessages because it needs both menuBean and
                // userInfoBean, and it ends the refresh animation.
                bindHomeData();
                requestMessages("1".equals(responseBean.requestParamsEntity.paramsMap.get("isRefresh")));
            } else {
                ToastUtil.showToast(HaloMerchantApplication.getInstance(), responseBean.info);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(10, false);
                }
            }
        } else if (REQUEST_HOME_PAGE_MESSAGE.equals(requestTag)) {//首页消息
            if ("1".equals(responseBean.iRet)) {
                final HomePageMessageBean messageBean = (HomePageMessageBean) responseBean;
                int size = ListUtils.sizeOf(messageBean.data.list);
                // With no messages the topic line takes the place of the strip. The return also
                // skips restarting the marquee, so it keeps its previous list.
                if (size == 0) {
                    topicView.setVisibility(View.VISIBLE);
                    messageLayout.setVisibility(View.GONE);
                    return;
                } else {
                    topicView.setVisibility(View.GONE);
                    messageLayout.setVisibility(View.VISIBLE);
                }
                List<String> messages = new ArrayList<>();
                // Each line joins the user's phone and formatted time with fixed text, in list
                // order, so marquee position pos maps to list entry pos.
                for (int i = 0; i < size; i++) {
                    messages.add(messageBean.data.list.get(i).user.phone + "在" +
                            messageBean.data.list.get(i).formate_time + "预约了你城市的礼成");
                }
                marqueeView.startWithList(messages);
                marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos, TextView txt) {
                        // The click looks up the entry by position in this response's list, which
                        // the listener captures.
                        NewBusinessDetailActivity.open(getActivity(), messageBean.data.list.get(pos).user.id);
                    }
                });
            } else {
                ToastUtil.showToast(HaloMerchantApplication.getInstance(), responseBean.info);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(10, false);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Flipping follows the visible lifecycle; it stops in onStop so the marquee does not
        // animate while the fragment is off screen.
        marqueeView.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }

    private void bindHomeData() {
        // Fills the menu from menuBean and the profile from userInfoBean; both must be set, or
        // this throws. It also broadcasts the nav data.
        showEmpty();

        // The list is refilled and the old dots are dropped before notifying the adapter, so grid
        // and indicators are rebuilt from the same count.
        menuItems.clear();
        menuItems.addAll(menuBean.data.menu);
        indicatorLayout.removeAllViews();
        indicatorViews.clear();
        menuAdapter.notifyDataSetChanged();

        // 设置 indicator 数量
        int num = menuItems.size() / (columnCount * 3);
        //如果之前页数大于现在页数
        int lastPage = Math.max(0, (menuItems.size() - 1) / (columnCount * 3));
        // This keeps the restored highlight in range when the menu shrinks. lastPage is 0 for an
        // empty list, because (0 - 1) / 9 is 0 in Java. For 20 items with 3 columns, lastPage is
        // 19 / 9 = 2.
        if (currentPage > lastPage) {
            currentPage = lastPage;
            menuRecyclerView.scrollBy(-1, 0);
        }
        int offset = menuItems.size() % (columnCount * 3);//余数
        // Dots are hidden when everything fits on one page. With 9 items per page: 5 items gives
        // num 0 (hidden); 9 gives num 1 with offset 0 (hidden); 10 gives num 1 with offset 1
        // (shown, 2 dots); 20 gives num 2 with offset 2 (shown, 3 dots).
        if (num <= 1 && !(num == 1 && offset != 0)) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < (offset == 0 ? 0 : 1) + num; i++) {  // offset>0 indicator number+1
                // If the fragment is detached mid-loop this returns early. The rest of the binding
                // is then skipped, including the title, the profile and the end of the refresh.
                if (getActivity() == null) {
                    return;
                }
                ImageView indicatorView = new ImageView(getActivity());
                // The first dot has no left margin, so the 10dp gaps fall only between dots.
                if (i != 0) {
                    LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    margin.leftMargin = DensityUtil.dp2px(getActivity(), 10f);
                    indicatorView.setLayoutParams(margin);
                }
                indicatorView.setImageResource(R.drawable.img_homepage_unselect);
                indicatorViews.add(indicatorView);
                indicatorLayout.addView(indicatorView);
            }
            // Restores the highlight for the page the user was on, which may just have been
            // clamped above.
            updateIndicator(currentPage);
        }
        mainTitle.setText(menuBean.data.title);

        // The score view is hidden when there is no score. The click listener is still attached
        // and opens the dkp url in the web view.
        TextViewHelper.setTextOrHide(integralView, menuBean.data.dkp.score);
        integralView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                BridgeWebViewActivity.launch(getActivity(), menuBean.data.dkp.url, "");
            }
        });

        // An empty topic keeps whatever text the view already had.
        if (!TextUtils.isEmpty(menuBean.data.topic)) {
            topicView.setText(menuBean.data.topic);
        }

        ImageLoader2.loadImage(getActivity(), userInfoBean.data.user.avatar_url, avatarView);
        // The name line is updated only when a username exists. The position is appended after a
        // space.
        if (!TextUtils.isEmpty(userInfoBean.data.user.username)) {
            userNameView.setText(userInfoBean.data.user.username + " " + userInfoBean.data.user.position);
        }

        companyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailySignHomeActivity.start(getActivity());
            }
        });

        if (refreshLayout != null) {
            // The refresh ends as successful only here, after the profile is bound.
            refreshLayout.finishRefresh(10, true);
        }
        // Passes the nav data from the menu to other listeners through the app's broadcast
        // manager.
        BroadcastManager.getInstance().sendSerializable(getActivity(), "halo_houseget_plat_link_success", menuBean.data.nav);
    }

    @Override
    public void onComplete2(String requestTag, int responseCode, String message, BaseHaloBean responseBean) {
        // Stops any refresh animation still running as failed. finishRefresh is called with the
        // same 10 delay as the other calls.
        super.onComplete2(requestTag, responseCode, message, responseBean);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(10, false);
        }
    }

    /**
     * Items of type "h5" open their url in the web view. All other items are routed by sign, which
     * must then be non-null, because a switch on a null String throws a NullPointerException.
     */
    public void onMenuItemClick(ChooseItem item) {
        if ("h5".equals(item.type)) {//如果url链接则直接打开webview
            BridgeWebViewActivity.launch(getActivity(), item.url, null);
        } else {
            switch (item.sign) {
                case "real_scene":
                    // A real_scene item without status does nothing. A checked value below 3 opens
                    // the reduction screen, and 3 or more opens the type screen.
                    if (item.status != null) {
                        if (item.status.checked < 3) {
                            CaseReductionActivity.startWithStatus(getActivity(), item.status);
                        } else {
                            CaseTypeActivity.start(getActivity(), item.status);
                        }
                    }
                    break;
                case "photography_order":
                    // The four order entries open the same list screen and differ only in the
                    // fixed code and the item's name.
                    PersonListActivity.launch(getActivity(), "3", item.name);
                    break;
                case "camera_order":
                    PersonListActivity.launch(getActivity(), "2", item.name);
                    break;
                case "mc_order":
                    PersonListActivity.launch(getActivity(), "1", item.name);
                    break;
                case "makeup_order":
                    PersonListActivity.launch(getActivity(), "4", item.name);
                    break;
                case "invitation":
                    InvitationCardManageActivity.start(getActivity());
                    break;
                case "poster":
                    // The poster screen takes userInfoBean, which can still be null if the
                    // user-info request has not yet succeeded.
                    if (UserPrefs.isLogin()) {
                        OriginalityPosterActivity.start(getActivity(), userInfoBean);
                    } else {
                        LoginActivity.startForResult(getActivity());
                    }
                    break;
                case "college":
                    startActivityIfLoggedIn(CollegeActivity.class);
                    break;
                case "videos":
                    startActivityIfLoggedIn(CaseVideoActivity.class);
                    break;
                case "images":
                    startActivityIfLoggedIn(SharePicsListActivity.class);
                    break;
                case "intelligent_proposal":
                    MakeProposalActivity.startWithAction(getActivity(), MakeProposalActivity.ACTION_CREATE);
                    break;
                case "data":
                    startActivityIfLoggedIn(MyAnalysisActivity.class);
                    break;
                case "order_payment":
                    startActivityIfLoggedIn(OrderManagerActivity.class);
                    break;
                case "supply_chain":
                    GoodsHomeActivity.start(getActivity());
                    break;
                case "entire_rent":
                    EntireHomeActivity.start(getActivity());
                    break;
                case "purchasing_platform":
                    PurchasePlatformHomeActivity.start(getActivity());
                    break;
                default:
                    // Any sign not listed here shows a toast saying the feature is not open in
                    // this version.
                    ToastUtil.showToast(getActivity(), "该版本尚未开放此功能");
                    break;
            }
        }
    }


    /**
     * Renders menuItems as grid cells. The layout manager and the snap helper handle paging.
     */
    class ItemAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_homepage, parent, false);
            return new ItemViewHolder(view);
        }

        /**
         * The click reads menuItems at the bound position when tapped, so it follows the list as
         * it stands at that moment.
         */
        public void bindItemViewHolder(ItemViewHolder holder, final int position) {
            holder.nameView.setText(menuItems.get(position).name);
            ImageLoader2.loadImageWithLoadingBg(getActivity(), menuItems.get(position).icon, holder.iconView);
            // The per-item count from the menu data drives each cell's badge.
            holder.badgeView.setBadgeNumber(menuItems.get(position).num);
            holder.itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    onMenuItemClick(menuItems.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from ListUtils.sizeOf on menuItems, so the grid is empty until
            // bindHomeData fills it.
            return ListUtils.sizeOf(menuItems);
        }

        /**
         * Holds the views of one cell, sizes its icon and attaches a badge to the icon frame.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            FrameLayout iconFrame;
            TextView nameView;
            ImageView iconView;
            private QBadgeView badgeView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                iconFrame = itemView.findViewById(R.id.frIcon);
                nameView = itemView.findViewById(R.id.tv_name);
                iconView = itemView.findViewById(R.id.iv_icon);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
                // Same width formula as initView2, so each cell matches the row height used to
                // size the grid.
                int w = DensityUtil.getScreenWidth(getActivity()) * 120 / 1125;
                int iconHeight = AspectSizeUtils.getAspectSize(40, 40, w);
                layoutParams.height = iconHeight;
                layoutParams.width = w;
                badgeView = new QBadgeView(getActivity());
                // The item badges sit at the frame's top-end corner with no offset, 4-unit padding
                // and 12-unit text.
                badgeView.bindTarget(iconFrame).stroke(ContextCompat.getColor(getActivity(), R.color.white), 3, false)
                        .setBadgeGravity(Gravity.END | Gravity.TOP).setBadgePadding(4, true).setGravityOffset(0, 0, true).setBadgeTextSize(12, true)
                        .setBadgeTextColor(ContextCompat.getColor(getActivity(), R.color.white))
                        .setBadgeBackgroundColor(ContextCompat.getColor(getActivity(), R.color.fe3e62));
            }
        }
    }

    /**
     * Receives the actions added in registerReceiver.
     */
    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String actionString = intent.getAction();
            // Only the icon-change action does any work: it re-requests user info as a refresh,
            // which rebinds the profile and reloads the messages.
            if (!TextUtils.isEmpty(actionString)) {
                if ("halo_houseicon_change_success".equals(actionString)) {
                    requestUserInfo(true);
                }
            }
        }
    }

    /**
     * Highlights the dot at position and clears all the others. A position outside the list leaves
     * every dot unselected.
     */
    private void updateIndicator(int position) {
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (position == i) {
                indicatorViews.get(i).setImageResource(R.drawable.img_homepage_selected);
            } else {
                indicatorViews.get(i).setImageResource(R.drawable.img_homepage_unselect);
            }
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Pairs with the registration made in initView2.
        unregisterReceiver();
    }

    private void registerReceiver() {
        // The receiver is registered at most once per fragment instance. The matching unregister
        // is in unregisterReceiver(), which releaseResources() calls.
        if (receiver == null) {
            receiver = new LocalReceiver();
            // Both actions go to one LocalReceiver instance, which branches on the action name.
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("halo_houseicon_change_success");
            actions.add("halo_housecase_reduction_changed");
            BroadcastManager.getInstance().registerReceiver(getActivity(), actions, receiver);
        }
    }

    protected void unregisterReceiver() {
        // The null check skips the call when nothing was ever registered.
        if (receiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(getActivity(), receiver);
        }
    }
}
