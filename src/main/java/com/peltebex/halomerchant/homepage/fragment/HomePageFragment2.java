/*
 * Runs the merchant home page: a header that changes style as the page scrolls, a banner, a
 * scrolling message line, three shortcut buttons with counts, a paged grid of menu icons and four
 * tabbed proposal lists. Data loads as a chain of four requests: menu, then user info, then
 * messages, then banner. onSuccess2 starts each request only after the previous one returns iRet
 * "1". Nothing is drawn from that data until the banner response arrives, and then showBanner,
 * showMarquee and renderMenu run in that order. A failed step shows a toast and the no-network
 * state, and the chain stops there. The tab pager tells HeaderScrollView which list is the current
 * scroll target.
 */
package com.peltebex.halomerchant.homepage.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.app.view.NestScrollRecyclerView;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseFragment;
import com.peltebex.halomerchant.flag.BooleanFlag;
import com.peltebex.halomerchant.casereduction.CaseReductionActivity;
import com.peltebex.halomerchant.casereduction.CaseTypeActivity;
import com.peltebex.halomerchant.casevideo.CaseVideoActivity;
import com.peltebex.halomerchant.college.CollegeActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BannerRouter;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.dailysign.DailySignHomeActivity;
import com.peltebex.halomerchant.entirerent.EntireHomeActivity;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.goods.GoodsHomeActivity;
import com.peltebex.halomerchant.homepage.fragment.bean.BannerBeanV2;
import com.peltebex.halomerchant.homepage.fragment.bean.ChooseItem;
import com.peltebex.halomerchant.homepage.fragment.bean.HomePageMenuBean;
import com.peltebex.halomerchant.homepage.fragment.bean.HomePageMessageBean;
import com.peltebex.halomerchant.homepage.fragment.fragment.BaseListFragment;
import com.peltebex.halomerchant.homepage.fragment.fragment.PageView;
import com.peltebex.halomerchant.homepage.fragment.fragment.ProposalListFragment;
import com.peltebex.halomerchant.homepage.fragment.recycregister.HorizontalPageLayoutManager;
import com.peltebex.halomerchant.homepage.fragment.recycregister.PageSnapHelper;
import com.peltebex.halomerchant.invitationcard.activity.InvitationCardManageActivity;
import com.peltebex.halomerchant.login.LoginActivity;
import com.peltebex.halomerchant.myshare.MyAnalysisActivity;
import com.peltebex.halomerchant.order.OrderManagerActivity;
import com.peltebex.halomerchant.originalityposter.OriginalityPosterActivity;
import com.peltebex.halomerchant.personal.NewBusinessDetailActivity;
import com.peltebex.halomerchant.personal.NewBusinessListActivity;
import com.peltebex.halomerchant.personal.PersonListActivity;
import com.peltebex.halomerchant.personal.ReturnVisitListActivity;
import com.peltebex.halomerchant.personal.view.HeaderScrollView;
import com.peltebex.halomerchant.personal.view.HeaderScrollViewKt;
import com.peltebex.halomerchant.proposal.MakeProposalActivity;
import com.peltebex.halomerchant.purchaseplatform.PurchasePlatformHomeActivity;
import com.peltebex.halomerchant.setting.bean.GetUserInfoBean;
import com.peltebex.halomerchant.sharepics.SharePicsListActivity;
import com.peltebex.halomerchant.view.BannerItemV2Holder;
import com.peltebex.halomerchant.view.ScaleTransitionPagerTitleView;
import com.peltebex.halomerchant.view.TitleFragmentPagerAdapter;
import com.peltebex.halomerchant.webview.BridgeWebViewActivity;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.AspectSizeUtils;
import library.ui.util.ListUtils;
import library.ui.util.PreferenceUtil;
import library.ui.util.StatusBarUtils;
import library.ui.util.TextViewHelper;
import library.view.bageview.QBadgeView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 新版本首页
 * */
public class HomePageFragment2 extends BaseFragment {

    private LinearLayout topBlockLayout;
    public static final String MENU_REQUEST_TAG = "request_home_page_menu";
    public static final String USER_INFO_REQUEST_TAG = "request_get_user_info";
    public static final String MESSAGE_REQUEST_TAG = "request_home_page_message";
    public static final String BANNER_REQUEST_TAG = "request_home_banner";
    private TextView locationText; //位置
    private TextView titleText; //标题
    private ConvenientBanner bannerContainer; //轮播
    private BannerBeanV2 bannerData; //轮播数据
    private LinearLayout mainLayout; //主体视图
    private RelativeLayout topLayout; //顶部布局
    private RelativeLayout topInLayout; //顶部内层布局
    private ImageView dailySignIcon; //日签
    private MarqueeView marqueeView; //跑马灯
    private HomePageMessageBean messageData; //轮巡信息
    private GetUserInfoBean userInfo; //用户信息
    private HomePageMenuBean menuData; //菜单数据
    private ViewPager viewPager; //分页
    private MagicIndicator magicIndicator; //分页指示器
    private CommonNavigator commonNavigator; //分页导航
    private TitleFragmentPagerAdapter pagerAdapter; //分页适配器
    private List<Fragment> pageFragments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    private HeaderScrollView headerScrollView; //滚动
    private View topBgView;
    /**
     * Starts at 1 rather than 0 because the scroll listener divides by it. initView2 replaces it
     * with 48dp plus the status bar height.
     */
    private int headerHeight = 1;
    /**
     * Records which header style is showing. The scroll listener switches style, and posts the
     * BooleanFlag event, only when the fade fraction crosses 0.5, not on every scroll tick.
     */
    public boolean headerCollapsed = false;

    private LinearLayout opportunitiesLayout; //待入组按钮
    private TextView opportunitiesCountText;  //待入组数量

    private LinearLayout accessLayout; //待回访按钮
    private TextView accessCountText;  //待回访数量

    private LinearLayout collectionLayout; //待收款
    private TextView collectionCountText;  //待收款数量

    private TextView dkpScoreText; //dkp分数

    private NestScrollRecyclerView itemsRecycler; //作品、视频
    private HomeMenuAdapter menuAdapter; //菜单选项
    private LinearLayout indicatorLayout;
    private List<ImageView> indicatorIcons; //指示
    /**
     * Menu grid page the user last snapped to. It is kept across renderMenu calls, so a menu
     * reload keeps the same page and the same highlighted dot.
     */
    private int currentPageIndex = 0;

    /**
     * Backing list of HomeMenuAdapter. renderMenu refills it in place, so the adapter always reads
     * this same list object.
     */
    private List<ChooseItem> chooseItems; //选项
    private PageSnapHelper recyclerPageHelper; //分页辅助
    /**
     * True until the first onResume. That call only clears the flag, so only later resumes request
     * data again.
     */
    private boolean firstResume = true; //首次进入界面


    public static HomePageFragment2 newInstance() {
        return new HomePageFragment2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_v2;
    }

    /**
     * Binds views, sizes the header, menu grid, main column and banner from screen metrics, then
     * sets up scrolling, tabs, the menu grid, the three buttons and their counts. It calls
     * getView() throughout, so it can run only once the fragment view exists. It binds
     * headerScrollView and viewPager before initTabs, which uses both.
     */
    @Override
    public void initView2() {
        headerScrollView = (HeaderScrollView) getView().findViewById(R.id.headerScrollView);
        viewPager = (ViewPager) getView().findViewById(R.id.view_pager);

        topLayout = (RelativeLayout) getView().findViewById(R.id.rl_top);
        topBgView = (View) getView().findViewById(R.id.top_bg);
        locationText = (TextView) getView().findViewById(R.id.tv_location);
        titleText = (TextView) getView().findViewById(R.id.title);
        dailySignIcon = (ImageView) getView().findViewById(R.id.iv_dailysign);
        topInLayout = (RelativeLayout) getView().findViewById(R.id.rl_top_in);
        mainLayout = (LinearLayout) getView().findViewById(R.id.ll_main);
        topBlockLayout = (LinearLayout) getView().findViewById(R.id.top_block);
        bannerContainer = (ConvenientBanner) getView().findViewById(R.id.bannerContainer);
        marqueeView = ViewUtil.findView(getView(), R.id.marqueeView);

        opportunitiesLayout = (LinearLayout) getView().findViewById(R.id.ll_btn_opportunities);
        opportunitiesCountText = (TextView) getView().findViewById(R.id.tv_count_opportunities);

        accessLayout = (LinearLayout) getView().findViewById(R.id.ll_btn_access);
        accessCountText = (TextView) getView().findViewById(R.id.tv_count_access);

        collectionLayout = (LinearLayout) getView().findViewById(R.id.ll_btn_collection);
        collectionCountText = (TextView) getView().findViewById(R.id.tv_count_collection);

        dkpScoreText = (TextView) getView().findViewById(R.id.tv_dkp_number);

        itemsRecycler = (NestScrollRecyclerView) getView().findViewById(R.id.recyclerItems);
        indicatorLayout = (LinearLayout) getView().findViewById(R.id.ll_indicator);
        indicatorIcons = new ArrayList<>();

        // Icon width is 120/1125 of the screen width, the same formula MenuViewHolder uses for
        // each icon. On a 1080 px wide screen that is 1080 * 120 / 1125 = 115 after integer
        // division.
        int homepageIconWidth = DensityUtil.getScreenWidth(getActivity()) * 120 / 1125;
        // The grid is tall enough for exactly two rows, each one icon height from AspectSizeUtils
        // plus 54dp.
        itemsRecycler.getLayoutParams().height = ((AspectSizeUtils.calculateHeight(40, 40, homepageIconWidth) * 2) + (DensityUtil.dp2px(getActivity(), 54) * 2));


        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        FrameLayout.LayoutParams topLayoutParams = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
        // The header spans the status bar plus 48dp. Both header layouts take this height, and the
        // scroll fade uses it as its range.
        headerHeight = DensityUtil.dp2px(getActivity(), 48) + statusBarHeight;
        topLayoutParams.height = headerHeight;
        topLayout.setLayoutParams(topLayoutParams);

        RelativeLayout.LayoutParams topInLayoutParams = (RelativeLayout.LayoutParams) topInLayout.getLayoutParams();
        topInLayoutParams.height = headerHeight;
        // The inner header is pushed down by the status bar height, so its text and icons sit
        // below the status bar.
        topInLayoutParams.topMargin = statusBarHeight;
        topInLayout.setLayoutParams(topInLayoutParams);

        // The header background starts fully transparent; the scroll listener raises its alpha as
        // the page scrolls.
        topBgView.setAlpha(0);

        ViewGroup.LayoutParams mainLayoutParams = mainLayout.getLayoutParams();
        // The main column is the screen height minus 54dp.
        mainLayoutParams.height = DensityUtil.getScreenHeight(this) - DensityUtil.dp2px(getActivity(), 54);
        ViewGroup.LayoutParams topBlockLayoutParams = topBlockLayout.getLayoutParams();
        // The spacer under the header is 20dp shorter than the header itself.
        topBlockLayoutParams.height = headerHeight - DensityUtil.dp2px(getActivity(), 20);


        // The fade fraction is (currentY - 200) / headerHeight, clamped to 0..1. The first 200 px
        // of scroll change nothing, and the background is fully opaque after 200 px plus one
        // header height.
        headerScrollView.setOnScrollListener(new HeaderScrollView.OnHeaderScrollListener() {
            @Override
            public void onScrolled(int currentY, int maxY) {
                // 根据滚动距离切换顶部栏颜色与背景透明度
                float f = ((currentY - 200) * 1.0F) / headerHeight;

                // Example with headerHeight 200: currentY 300 gives 0.5, 450 gives 1.25 and is
                // clamped to 1, and 100 gives -0.5 and is clamped to 0.
                if (f > 1) {
                    f = 1;
                } else if (f < 0) {
                    f = 0;
                }

                double c = (float) f;
                // Comparing against headerCollapsed means each style switch and its event happen
                // once per crossing. Example with headerHeight 200: 300 stays light at exactly
                // 0.5, and 301 switches to dark at 0.505.
                if (c > 0.5 && !headerCollapsed) {
                    switchToDarkHeader();
                } else if (c <= 0.5 && headerCollapsed) {
                    switchToLightHeader();
                }
                topBgView.setAlpha(f);
            }
        });

        dailySignIcon.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                DailySignHomeActivity.start(getActivity());

            }
        });

        Log.e("tvLocation", UserPrefs.getUserValue("user_city") + "-city");
        // Shows the stored city at once; nothing in this class changes it afterwards.
        locationText.setText(UserPrefs.getUserValue("user_city"));
        initBannerHeight();
        initTabs();
        initRecycler();
        initClickListeners();
        // Shows the counts already stored in preferences before any request returns.
        refreshBadgeCounts();
    }

    /**
     * Shows the content state at once and starts the request chain with isRefresh false. The
     * screen is filled only when the last request in the chain succeeds.
     */
    @Override
    public void loadData() {
        super.loadData();

        showContent();
        requestMenu(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes, such as returning from a screen opened here, run the whole four-request
        // chain again, starting with the menu.
        if (firstResume == false) {
            requestMenu(false);
        } else {
            firstResume = false;
        }
    }

    /**
     * The first two buttons reset their stored flag and count before opening their list, then
     * refresh so the count disappears immediately. The collection button only opens order
     * management and has no stored count.
     */
    private void initClickListeners() {

        /**
         * 点击事件
         **/

        opportunitiesLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Writing false and 0 here, followed by refreshBadgeCounts, hides the number on
                // this button.
                PreferenceUtil.getInstance().putBoolean(getActivity(), "jpush_is_has_business", false);
                PreferenceUtil.getInstance().putInt(getActivity(), "jpush_is_has_business_num", 0);
                refreshBadgeCounts();
                openActivity(NewBusinessListActivity.class);
            }
        });

        accessLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                PreferenceUtil.getInstance().putBoolean(getActivity(), "jpush_is_has_return", false);
                PreferenceUtil.getInstance().putInt(getActivity(), "jpush_is_has_return_num", 0);
                refreshBadgeCounts();
                openActivity(ReturnVisitListActivity.class);
            }
        });

        collectionLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openActivity(OrderManagerActivity.class);
            }
        });
    }

    /**
     * 显示徽章
     */
    private void refreshBadgeCounts() {
        // Both boolean flags are removed on every call; only the two stored counts decide what
        // shows. Zero hides a count text, and any other value is shown as its number.
        PreferenceUtil.getInstance().remove(getActivity(), "jpush_is_has_business");
        PreferenceUtil.getInstance().remove(getActivity(), "jpush_is_has_return");

        int businessNum = PreferenceUtil.getInstance().getInt(getActivity(), "jpush_is_has_business_num");
        int returnNum = PreferenceUtil.getInstance().getInt(getActivity(), "jpush_is_has_return_num");

        if (businessNum != 0) {
            opportunitiesCountText.setVisibility(View.VISIBLE);
            opportunitiesCountText.setText(String.valueOf(businessNum));
        } else {
            opportunitiesCountText.setVisibility(View.GONE);
        }

        if (returnNum != 0) {
            accessCountText.setVisibility(View.VISIBLE);
            accessCountText.setText(String.valueOf(returnNum));
        } else {
            accessCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Used once the header background is more than half opaque. It sets dark text and a dark
     * daily-sign icon, and posts BooleanFlag(true) on the default EventBus. switchToLightHeader
     * reverses each step and posts false.
     */
    private void switchToDarkHeader() {
        headerCollapsed = true;
        locationText.setTextColor(ContextCompat.getColor(getActivity(), R.color.a333333));
        titleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.a333333));
        //消息
        EventBus.getDefault().post(new BooleanFlag(true));
        dailySignIcon.setImageResource(R.drawable.btn_dailysign_black);

    }

    private void switchToLightHeader() {
        headerCollapsed = false;
        locationText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        titleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        //消息
        EventBus.getDefault().post(new BooleanFlag(false));
        dailySignIcon.setImageResource(R.drawable.btn_dailysign_white);
    }


    /**
     * Attaches the adapter and the page snap helper, then installs the paged layout manager. On
     * each snapped page the dots are updated first and the index is then saved for later
     * renderMenu calls.
     */
    private void initRecycler() {
        chooseItems = new ArrayList<>();
        itemsRecycler.setAdapter(menuAdapter = new HomeMenuAdapter());
        recyclerPageHelper = new PageSnapHelper();
        recyclerPageHelper.attachToRecyclerView(itemsRecycler);
        recyclerPageHelper.setOnPageSelectedListener(new PageSnapHelper.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageIndicator(position);
                currentPageIndex = position;
            }
        });
        // renderMenu counts pages as groups of 10 items. The dots match the snapped pages only if
        // this layout also puts 10 items on each page.
        HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(2, 5);
        itemsRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Marks the dot at selectedIndex as selected and every other dot as unselected. An index past
     * the last dot, or no dots at all, leaves every dot unselected.
     */
    private void updatePageIndicator(int selectedIndex) {
        for (int index = 0; index < indicatorIcons.size(); index++) {
            if (selectedIndex == index) {
                indicatorIcons.get(index).setImageResource(R.drawable.img_homepage_selected_2);
            } else {
                indicatorIcons.get(index).setImageResource(R.drawable.img_homepage_unselect_2);
            }
        }
    }


    /**
     * Copies the menu items into chooseItems, rebuilds the page dots, and fills the score text and
     * its click. Pages hold 10 items each. The dot row stays hidden for 10 items or fewer and
     * otherwise shows one dot per page. It runs only after the whole chain succeeds, so menuData
     * is set and the dot row is bound.
     */
    private void renderMenu() {
        showEmpty();
        chooseItems.clear();
        chooseItems.addAll(menuData.data.menu);
        indicatorLayout.removeAllViews();
        indicatorIcons.clear();
        menuAdapter.notifyDataSetChanged();
        // Full pages only. For example, 15 items give 1 full page here and 5 left over in
        // restCount below.
        int pageCount = chooseItems.size() / 10; //完整页数
        // If the menu shrank, the saved page index is clamped to the last page. Example: index 3
        // with 15 items gives last page 1, the partial second page; 20 items give last page 1 too.
        int lastPage = Math.max(0, (chooseItems.size() - 1) / 10);
        if (currentPageIndex > lastPage) {
            currentPageIndex = lastPage;
            itemsRecycler.scrollBy(-1, 0);
        }
        int restCount = chooseItems.size() % 10; //剩余个数
        // Hidden exactly when pageCount is 0, or when pageCount is 1 with nothing left over. So 9
        // or 10 items hide the row, while 11 items show it.
        if (pageCount <= 1 && (pageCount != 1 || restCount == 0)) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
            // A partial last page adds one dot. For example, 15 items give 1 + 1 = 2 dots and 20
            // items give 2 + 0 = 2 dots.
            int realTotalPage = pageCount + (restCount == 0 ? 0 : 1);
            for (int index = 0; index < realTotalPage; index++) {
                // If the fragment has lost its activity, the method stops here. The dot row is
                // left partly built, and the selection update and score text are skipped.
                if (getActivity() == null) return;

                ImageView indicatorIcon = new ImageView(getActivity());

                // Only dots after the first get a 10dp left margin, so there are gaps between dots
                // but none before the first.
                if (index != 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    params.leftMargin = DensityUtil.dp2px(getActivity(), 10);
                    indicatorIcon.setLayoutParams(params);
                }

                // Every new dot starts unselected; updatePageIndicator then marks the saved page
                // with the second drawable set.
                indicatorIcon.setImageResource(R.drawable.img_homepage_unselect);
                indicatorIcons.add(indicatorIcon);
                indicatorLayout.addView(indicatorIcon);

            }
            updatePageIndicator(currentPageIndex);
        }
        // setTextOrHide receives the score. The click listener reads menuData when tapped, so
        // after a reload it opens the newest URL.
        TextViewHelper.setTextOrHide(dkpScoreText, menuData.data.dkp.score);
        dkpScoreText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                BridgeWebViewActivity.launch(getActivity(), menuData.data.dkp.url, "");
            }
        });
    }

    /**
     * 设置banner高度
     */
    private void initBannerHeight() {
        // Height comes from AspectSizeUtils.calculateHeight with 750 and 350 against the full
        // screen width. It is set once, before any banner data arrives.
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) bannerContainer.getLayoutParams();
        bannerParams.height = AspectSizeUtils.calculateHeight(750, 350, DensityUtil.getScreenWidth(getActivity()));
        bannerContainer.setLayoutParams(bannerParams);
    }


    /**
     * The first call builds the four proposal tabs, the title strip and the scroll handover. A
     * call with the adapter already built only asks each attached BaseListFragment page to reload,
     * through updateData(null).
     */
    private void initTabs() {

        if (pagerAdapter == null) {
            magicIndicator = (MagicIndicator) getView().findViewById(R.id.magic_indicator1);
            pageTitles.clear();
            pageFragments.clear();
            pageTitles.add("综合排序");
            pageTitles.add("生成次数");
            pageTitles.add("最新上线");
            pageTitles.add("热门方案");
            // Each page is a ProposalListFragment created with its own sort key, in the same order
            // as the titles. pageTitles and pageFragments must stay index-aligned, because the
            // adapter and the title views read both lists by position.
            pageFragments.add(ProposalListFragment.newInstance("common"));
            pageFragments.add(ProposalListFragment.newInstance("build_time"));
            pageFragments.add(ProposalListFragment.newInstance("new"));
            pageFragments.add(ProposalListFragment.newInstance("hot"));
            pagerAdapter = new TitleFragmentPagerAdapter(getChildFragmentManager(),
                    pageTitles, pageFragments);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setSkimOver(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return pageTitles == null ? 0 : pageTitles.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // No indicator view is supplied; each title view's colors and scale carry the
                    // selection alone.
                    return null;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int position) {
                    ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                    scaleTransitionPagerTitleView.setText(pageTitles.get(position));
                    scaleTransitionPagerTitleView.setTextSize(14.0F);
                    // Each title takes a quarter of the display width, so the four titles fill the
                    // strip.
                    scaleTransitionPagerTitleView.setWidth(DensityUtil.getDisplayWidth(context) / 4);
                    scaleTransitionPagerTitleView.setMinScale(0.93f);
                    scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"));
                    scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                    scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping a title moves the pager. ViewPagerHelper.bind below then
                            // updates the strip to match the new page.
                            viewPager.setCurrentItem(position);
                        }
                    });
                    return scaleTransitionPagerTitleView;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(magicIndicator, viewPager);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    // When a tab is selected, HeaderScrollView is pointed at that page's content
                    // view, so scrolling passes to the visible list. Every page must implement
                    // PageView, or this cast throws ClassCastException.
                    headerScrollView.setCurrentScrollableContainer(new HeaderScrollViewKt.ScrollableContainer() {
                        @Override
                        public View getScrollableView() {
                            return ((PageView) pageFragments.get(position)).getContentView();
                        }
                    });
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // ViewPager does not report the initial page as selected, so page 0 is set as the
            // scroll target here.
            headerScrollView.setCurrentScrollableContainer(new HeaderScrollViewKt.ScrollableContainer() {
                @Override
                public View getScrollableView() {
                    return ((PageView) pageFragments.get(0)).getContentView();
                }
            });
        } else {
            // Only fragments already added and of type BaseListFragment are refreshed; the others
            // are skipped.
            for (Fragment f : pageFragments) {
                if (f != null && f.isAdded()) {
                    if (f instanceof BaseListFragment) {
                        ((BaseListFragment) f).updateData(null);
                    }
                }
            }
        }
    }

    /**
     * isRefresh is sent as "1" or "0" and also selects 3001 or 3002 as the third sendRequest
     * argument. The response reaches onSuccess2 under MENU_REQUEST_TAG, because this fragment is
     * passed as the callback.
     */
    private void requestMenu(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5002, MENU_REQUEST_TAG, entity, ApiConfig.MENU_URL, HomePageMenuBean.class, this);
    }

    /**
     * Second request in the chain; it is started only from a successful menu response.
     */
    private void requestUserInfo(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5002, USER_INFO_REQUEST_TAG, entity, ApiConfig.USER_V2_URL, GetUserInfoBean.class, this);
    }

    /**
     * Third request in the chain; it is started only from a successful user-info response.
     */
    private void requestMessage(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5002, MESSAGE_REQUEST_TAG, entity, ApiConfig.CUSTOMER_MESSAGE_URL, HomePageMessageBean.class, this);
    }

    /**
     * Last request in the chain. Besides isRefresh it sends fixed region_code and module values.
     */
    private void requestBanner(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .add("region_code", "0")
                .add("module", "1")
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5002, BANNER_REQUEST_TAG, entity, ApiConfig.BANNER_LIST_URL, BannerBeanV2.class, this);

    }

    /**
     * Routes each response by its request tag. A success stores the typed bean and starts the next
     * request. The banner success instead draws the screen from all four stored results.
     */
    @Override
    public void onSuccess2(String tag, int status, String info, BaseHaloBean haloBaseBean) {
        super.onSuccess2(tag, status, info, haloBaseBean);
        if (MENU_REQUEST_TAG.equals(tag)) {
            if ("1".equals(haloBaseBean.iRet)) {
                menuData = (HomePageMenuBean) haloBaseBean;
                // The flag is read back from the params stored with the response, so every request
                // in one chain carries the isRefresh value its first request was sent with.
                requestUserInfo("1".equals(haloBaseBean.requestParamsEntity.paramsMap.get("isRefresh")));
            } else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), haloBaseBean.info);
                showNoNetwork();

            }
        } else if (USER_INFO_REQUEST_TAG.equals(tag)) {
            if ("1".equals(haloBaseBean.iRet)) {
                userInfo = (GetUserInfoBean) haloBaseBean;
                requestMessage("1".equals(haloBaseBean.requestParamsEntity.paramsMap.get("isRefresh")));
            } else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), haloBaseBean.info);
                showNoNetwork();
            }
        } else if (MESSAGE_REQUEST_TAG.equals(tag)) {
            if ("1".equals(haloBaseBean.iRet)) {
                messageData = (HomePageMessageBean) haloBaseBean;
                requestBanner("1".equals(haloBaseBean.requestParamsEntity.paramsMap.get("isRefresh")));
            } else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), haloBaseBean.info);
                showNoNetwork();
            }
        } else if (BANNER_REQUEST_TAG.equals(tag)) {
            if ("1".equals(haloBaseBean.iRet)) {
                bannerData = (BannerBeanV2) haloBaseBean;
                // The banner is drawn first; showMarquee and renderMenu then use messageData and
                // menuData, which earlier steps of the same chain stored.
                showBanner();
                showMarquee();
                renderMenu();
            } else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), haloBaseBean.info);
                showNoNetwork();
            }
        }
    }


    /**
     * 显示banner
     */
    private void showBanner() {
        // An empty or missing banner list leaves the banner unchanged, including any pages and
        // turning from an earlier load.
        if (!ListUtils.isEmpty(bannerData.data)) {
            bannerContainer.setPages(
                    new CBViewHolderCreator<BannerItemV2Holder>() {
                        @Override
                        public BannerItemV2Holder createHolder() {
                            return new BannerItemV2Holder();
                        }
                    }, bannerData.data)
                    .setPageIndicator(new int[]{R.drawable.icon_page_indicator, R.drawable.icon_page_indicator_focused});
            // With more than one item the banner loops, turns every 4000 ms and shows its dots. A
            // single item stops turning, stops looping and hides the dots.
            if (bannerData.data != null && bannerData.data.size() > 1) {
                bannerContainer.startTurning(4000);
                bannerContainer.setCanLoop(true);
                bannerContainer.setPointViewVisible(true);
            } else {
                bannerContainer.stopTurning();
                bannerContainer.setCanLoop(false);
                bannerContainer.setPointViewVisible(false);
            }
            bannerContainer.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    onBannerClick(position);
                }
            });
        }
    }

    private void onBannerClick(int position) {
        // The position indexes bannerData.data at tap time, and BannerRouter decides where that
        // item leads.
        BannerRouter.handleBannerClick(bannerData.data.get(position), getActivity());

    }


    /**
     * 显示跑马灯
     */
    private void showMarquee() {
        // Builds one line per message from the user's phone and formatted time. A null list gives
        // an empty marquee, since ListUtils.sizeOf is used for the count.
        int count = ListUtils.sizeOf(messageData.data.list);
        List<String> info = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            info.add(messageData.data.list.get(i).user.phone + "在" + messageData.data.list.get(i).formate_time + "预约了你城市的礼成");
        }
        marqueeView.startWithList(info);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // The position indexes the same list the lines were built from, so each line opens
                // the detail page of its own user id.
                NewBusinessDetailActivity.open(getActivity(), messageData.data.list.get(position).user.id);
            }
        });
        // After the marquee is set, the menu's nav data is broadcast under a fixed action name,
        // for receivers outside this class.
        BroadcastManager.getInstance().sendBroadcast(getActivity(), "halo_houseget_plat_link_success", menuData.data.nav);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Flipping follows the fragment's visible lifecycle; onStop stops it, and the lines
        // themselves come from showMarquee.
        marqueeView.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }

    /**
     * 菜单点击
     */
    public void onMenuItemClick(ChooseItem item) {
        // An item of type "h5" always opens its URL in the web view, whatever its sign; every
        // other item is routed by sign. Some entries go through startActivityIfLoggedIn, some open
        // directly, and "poster" checks login itself.
        if ("h5".equals(item.type)) {
            BridgeWebViewActivity.launch(getActivity(), item.url, null);
        } else {
            switch (item.sign) {
                case "images":
                    startActivityIfLoggedIn(SharePicsListActivity.class);
                    break;
                case "poster":
                    if (UserPrefs.isLogin()) {
                        // The user info from the chain's second request is passed along, so this
                        // entry expects the chain to have completed.
                        OriginalityPosterActivity.start(getActivity(), userInfo);

                    } else {
                        LoginActivity.startForResult(getActivity());
                    }
                    break;
                case "real_scene":
                    // A null status makes this entry do nothing. A checked value below 1 opens
                    // CaseReductionActivity; 1 or more opens CaseTypeActivity.
                    if (item.status != null) {
                        if (item.status.checked < 1) {
                            CaseReductionActivity.start(getActivity(), item.status);
                        } else {
                            CaseTypeActivity.start(getActivity(), item.status);
                        }
                    }
                    break;
                case "videos":
                    startActivityIfLoggedIn(CaseVideoActivity.class);
                    break;
                case "invitation":
                    InvitationCardManageActivity.start(getActivity());
                    break;
                case "college":
                    startActivityIfLoggedIn(CollegeActivity.class);
                    break;
                case "data":
                    startActivityIfLoggedIn(MyAnalysisActivity.class);
                    break;
                case "mc_order":
                    // The four order entries open the same PersonListActivity with different type
                    // codes, passing the item name along.
                    PersonListActivity.launch(getActivity(), "1", item.name);
                    break;
                case "photography_order":
                    PersonListActivity.launch(getActivity(), "3", item.name);
                    break;
                case "camera_order":
                    PersonListActivity.launch(getActivity(), "2", item.name);
                    break;
                case "makeup_order":
                    PersonListActivity.launch(getActivity(), "4", item.name);
                    break;
                case "order_payment":
                    startActivityIfLoggedIn(OrderManagerActivity.class);
                    break;
                case "intelligent_proposal":
                    MakeProposalActivity.startWithAction(getActivity(), MakeProposalActivity.ACTION_CREATE);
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
                    // Signs this switch does not list show a toast instead of opening anything.
                    ToastUtil.show(getActivity(), "该版本尚未开放此功能");
                    break;
            }
        }
    }

    /**
     * Serves the menu grid straight from chooseItems. renderMenu's notifyDataSetChanged call is
     * its only refresh.
     */
    class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.MenuViewHolder> {

        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.item_homepage_v2, parent, false);
            return new MenuViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(@NonNull final MenuViewHolder holder, final int position) {
            holder.nameText.setText(chooseItems.get(position).name);
            // Each bind sets the name, loads the icon with a loading background and sets the badge
            // number from the item's num.
            ImageLoader2.loadImageWithLoadingBg(getActivity(), chooseItems.get(position).icon, holder.iconImage);
            holder.badgeView.setBadgeNumber(chooseItems.get(position).num);

            // The bound position is captured and chooseItems is read again at tap time. The tap
            // uses whatever item sits at that index then.
            holder.itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    onMenuItemClick(chooseItems.get(position));
                }
            });


        }

        @Override
        public int getItemCount() {
            // Uses ListUtils.sizeOf so a null list reads as zero items.
            return ListUtils.sizeOf(chooseItems);
        }

        /**
         * Holds one menu cell. The constructor sizes the icon and attaches a badge to the icon
         * frame once per view, so binding only updates text, image and number.
         */
        class MenuViewHolder extends RecyclerView.ViewHolder {
            FrameLayout iconLayout;
            TextView nameText;
            ImageView iconImage;
            private QBadgeView badgeView;

            public MenuViewHolder(View itemView) {
                super(itemView);
                iconLayout = (FrameLayout) itemView.findViewById(R.id.frIcon);
                nameText = (TextView) itemView.findViewById(R.id.title);
                iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconImage.getLayoutParams();
                // Same width formula as initView2, so the grid height computed there matches the
                // cells.
                params.width = DensityUtil.getScreenWidth(getActivity()) * 120 / 1125;
                params.height = AspectSizeUtils.calculateHeight(40, 40, params.width);

                // The badge is bound to the icon frame at its top-end corner, in the app theme
                // color with white text.
                badgeView = new QBadgeView(getActivity());
                badgeView.bindTarget(iconLayout)
                        .setBadgeGravity(Gravity.END | Gravity.TOP)
                        .setBadgePadding(4, true)
                        .setGravityOffset(0, 0, true)
                        .setBadgeTextSize(9, true)
                        .setBadgeBackgroundColor(ContextCompat.getColor(getActivity(), R.color.app_theme_main_color))
                        .stroke(ContextCompat.getColor(getActivity(), R.color.app_theme_main_color), 1, true)
                        .setBadgeTextColor(ContextCompat.getColor(getActivity(), R.color.white));

            }
        }
    }


}
