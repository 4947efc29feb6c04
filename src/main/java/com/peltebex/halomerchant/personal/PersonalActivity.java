/*
 * Shows a person's profile page for the user id passed in the launch intent. loadData requests the
 * profile, and onSuccess2 routes each response by its request tag. populatePersonalInfo fills the
 * header views; on the first successful load only, it also builds the three-tab pager, its
 * indicator, the header-scroll wiring and the call, appointment and share buttons. Later loads,
 * which follow a successful follow or appointment request, keep the existing pager and only ask
 * the schedule and intro fragments to refresh. A broadcast receiver opens the year-month picker
 * when a schedule-date action arrives, and the picked date goes to the schedule fragment, which
 * supplies the date sent with an appointment.
 */
package com.peltebex.halomerchant.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseShareActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.personal.dialog.AppointmentDialog;
import com.peltebex.halomerchant.personal.bean.PersonMiniApp;
import com.peltebex.halomerchant.personal.bean.PersonalInfoBean;
import com.peltebex.halomerchant.personal.fragment.BasePersonalInterface;
import com.peltebex.halomerchant.personal.fragment.IntroFragment;
import com.peltebex.halomerchant.personal.fragment.PersonDynamicFragment;
import com.peltebex.halomerchant.personal.fragment.ScheduleFragment;
import com.peltebex.halomerchant.personal.view.HeaderScrollView;
import com.peltebex.halomerchant.personal.view.HeaderScrollViewKt;
import com.peltebex.halomerchant.view.DrawableIndicator;
import com.peltebex.halomerchant.view.LoadingImageView;
import com.peltebex.halomerchant.view.TitleFragmentPagerAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.AspectSizeUtils;
import library.ui.util.KeyboardUtils;
import library.ui.util.PhoneFormatUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * centerTitleView, rightImageView, shareListener and the loading helpers used below are inherited
 * from HaloBaseShareActivity.
 */
public class PersonalActivity extends HaloBaseShareActivity {
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Incremented once each time the pager is built and passed as a string to ScheduleFragment;
     * the pager is built only once, so the value passed is "1".
     */
    private int fragmentCounter = 0;
    private TitleFragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private MagicIndicator indicator;
    private LinearLayout mainLayout;
    private HeaderScrollView headerScrollView;
    private List<String> titles = new ArrayList<>();

    /**
     * The "id" and "title" extras put here are the ones initView reads back as the profile id and
     * the page title.
     */
    public static void start(Context context, String userId, String name) {
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("title", name);
        context.startActivity(intent);
    }

    @Override
    public void initParams(Bundle bundle) {
        // Every view that initView looks up with findViewById comes from this layout.
        setContentView(R.layout.activity_personal);
    }

    /**
     * Each request carries one of these tags, and onSuccess2 compares against them to decide which
     * branch handles a response.
     */
    private final String requestInfoTag = "request_personal_info";
    private final String requestFollowTag = "request_personal_follow";
    private final String requestAppointmentTag = "request_personal_appointment";
    private String personalId;

    private LoadingImageView headerBgImage;
    private ImageView vipIcon;
    private CircleImageView avatarImage;
    private TextView likeCountText;
    private TextView viewCountText;
    private TextView followCountText;
    private TextView serviceCountText;
    private TextView nameText;
    private TextView descText, subtitleText;
    private TextView followButton;
    private TextView phoneButton;
    private TextView phoneText;
    private TextView addressText;
    private TextView callButton;
    private TextView appointmentButton;

    private PersonalInfoBean personalInfo;

    private ScheduleFragment scheduleFragment;
    private IntroFragment introFragment;
    private RefreshLayout refreshLayout;
    private FrameLayout contentFrame;
    private CommonNavigator navigator;

    @Override
    public void initView() {
        // personalId is later sent as the "id" URL part of every profile request, including
        // refreshes after follow and appointment.
        personalId = getIntent().getStringExtra("id");
        centerTitleView.setText(getIntent().getStringExtra("title"));
        headerBgImage = findViewById(R.id.iv_header_bg);
        vipIcon = findViewById(R.id.iv_vip);
        avatarImage = findViewById(R.id.iv_avater);
        likeCountText = findViewById(R.id.tv_like);
        viewCountText = findViewById(R.id.tv_views);
        followCountText = findViewById(R.id.tv_follow);
        serviceCountText = findViewById(R.id.tv_service);
        nameText = findViewById(R.id.tv_name);
        subtitleText = findViewById(R.id.tv_subtitle);
        descText = findViewById(R.id.tv_desc);
        followButton = findViewById(R.id.tv_btn_like);
        phoneButton = findViewById(R.id.tv_btn_phone);
        callButton = findViewById(R.id.tv_call);
        appointmentButton = findViewById(R.id.tv_appointment);
        mainLayout = findViewById(R.id.ll_main);
        headerScrollView = findViewById(R.id.header_scroll_view);
        viewPager = findViewById(R.id.mainViewPager);
        // timePicker must be found before registerTimeReceiver runs, because the receiver
        // dereferences it.
        timePicker = findViewById(R.id.mPickTime);
        headerLayout = findViewById(R.id.rl_header);
        // The header height is the height AspectSizeUtils scales from a 1125 by 480 reference to
        // the screen width, plus 40 dp of extra room.
        headerLayout.getLayoutParams().height = AspectSizeUtils.getScaledHeight(1125,
                480, DensityUtil
                        .getScreenWidth(this)) + DensityUtil
                .dp2px(this, 40.0F);
        // With only three tabs, a limit of 3 keeps every page's fragment attached instead of
        // letting off-screen pages be destroyed.
        viewPager.setOffscreenPageLimit(3);
        // The pager area gets the screen height minus the status bar and 96 dp; for example, a
        // 1920 px screen with a 72 px status bar at 3x density gives 1920 - 72 - 288 = 1560 px.
        mainLayout.getLayoutParams().height =
                DensityUtil.getScreenHeight(this) - DensityUtil.getStatusBarHeight(this) - DensityUtil.dp2px(this, 96.0F);
        // Needs timePicker to have been found above, since every setter in initTimePicker calls
        // it.
        initTimePicker();
        // Registers the time broadcast receiver.
        registerTimeReceiver();
    }

    private TimePickerView timePicker;
    private RelativeLayout headerLayout;

    private void initTimePicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker covers nine years centred on the current one: year Y gives a range of Y - 4
        // to Y + 4.
        timePicker.setYearRange(calendar.get(Calendar.YEAR) - 4, calendar.get(Calendar.YEAR) + 4);
        timePicker.setTime(new Date());
        timePicker.setCyclicRolling(true);
        timePicker.setCancelable(false);
        timePicker.setConfirmAndCancelText("确认", "取消");
        timePicker.setConfirmAndCancelTextSize(14);
        timePicker.setWheelViewContentTextSize(18);
        // YEAR_MONTH shows only year and month wheels, so the Date handed to the listener carries
        // no chosen day.
        timePicker.setType(TimePickerView.Type.YEAR_MONTH);
        timePicker.setConfirmAndCancelTextBgSelector(R.color.color_selector_btn);
        timePicker.setBackGroundColor(getResources().getColor(R.color.my_transparent_color));
        // A picked date is dropped until the pager has been built, because scheduleFragment stays
        // null until the first successful profile load.
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (scheduleFragment != null) {
                    scheduleFragment.setDate(date);
                }
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // The initial load passes false, so the request uses 3002 where refreshes use 3001, and it
        // sends isRefresh as "0".
        requestPersonalInfo(false);
    }

    private void requestPersonalInfo(boolean isRefresh) {
        // The id goes into the URL rather than the body, and isRefresh is also sent as a "1" or
        // "0" parameter.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .addUrlPart("id", personalId)
                .build();
        HaloHttpClient.getInstance(this)
                .sendRequest(2001,
                        4001,
                        isRefresh ? 3001 : 3002,
                        5002,
                        requestInfoTag,
                        params,
                        ApiConfig.ARTISAN_URL,
                        PersonalInfoBean.class, this);
    }

    private void requestFollow(boolean isRefresh) {
        // A follow needs the loaded profile's user_id, so taps are ignored until a profile
        // response has succeeded.
        if (personalInfo == null) {
            return;
        }
        // The transparent loading shown here is hidden in the follow branch of onSuccess2, on
        // success or failure.
        showTransparentLoading();
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .add("to_user_id", personalInfo.data.user_id)
                .build();
        HaloHttpClient.getInstance(this)
                .sendRequest(2002,
                        4001,
                        isRefresh ? 3001 : 3002,
                        5002,
                        requestFollowTag,
                        params,
                        ApiConfig.ARTISAN_FOLLOW_URL,
                        BaseHaloBean.class, this);
    }

    private void requestAppointment(boolean isRefresh, String name, String phone) {
        // An appointment also needs scheduleFragment, because the date sent comes from its
        // getDate.
        if (personalInfo == null || scheduleFragment == null) {
            return;
        }
        showTransparentLoading();
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .add("to_user_id", personalInfo.data.user_id)
                .add("name", name)
                .add("phone", phone)
                .add("date", scheduleFragment.getDate())
                .build();
        HaloHttpClient.getInstance(this)
                .sendRequest(2002,
                        4001,
                        isRefresh ? 3001 : 3002,
                        5002,
                        requestAppointmentTag,
                        params,
                        ApiConfig.ARTISAN_RESERVE_URL,
                        BaseHaloBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int flag, String resulrJson, BaseHaloBean baseBean) {
        super.onSuccess2(tag, flag, resulrJson, baseBean);
        // Only the three tags above are handled; a response with any other tag gets just the
        // superclass handling.
        if (requestInfoTag.equals(tag)) {
            // An iRet of "1" counts as success; any other value shows the server's info text and,
            // for the profile request, the no-network state.
            if ("1".equals(baseBean.iRet)) {
                // personalInfo is replaced on every successful profile response, and all click
                // handlers read it at click time, so they always see the latest profile.
                personalInfo = (PersonalInfoBean) baseBean;
                if (personalInfo.data == null) {
                    return;
                }
                populatePersonalInfo();
            } else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseBean.info);
                showNoNetwork();
            }
        } else if (requestFollowTag.equals(tag)) {
            hideTransparentLoading();
            if ("1".equals(baseBean.iRet)) {
                // A successful follow refetches the profile so that the button style, its label
                // and the counts are redrawn from the server's is_follow and numbers.
                requestPersonalInfo(true);
            } else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseBean.info);
            }
        } else if (requestAppointmentTag.equals(tag)) {
            hideTransparentLoading();
            if ("1".equals(baseBean.iRet)) {
                // Unlike the follow branch, this one shows the full loading view, which
                // populatePersonalInfo hides when the refetched profile arrives.
                showLoading();
                requestPersonalInfo(true);
                // appointmentDialog holds the most recently opened dialog, so it is that one which
                // is dismissed here.
                if (appointmentDialog != null) {
                    appointmentDialog.dismissDialog();
                }
                ToastUtil.show(HaloMerchantApplication.getInstance(), "预约成功");
            } else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseBean.info);
            }
        }
    }

    @Override
    public void onComplete2(String tag, int i, String resulrJson, BaseHaloBean baseHaloBean) {
        super.onComplete2(tag, i, resulrJson, baseHaloBean);
    }

    private void populatePersonalInfo() {
        // Runs on every successful profile response, so the header fields and the follow button
        // are rewritten each time, not only on the first load.
        headerBgImage.loadImage(personalInfo.data.big_cover_url, LoadingImageView.Type.BIG);
        Glide.with(this)
                .load(personalInfo.data.cover)
                .asBitmap()
                .error(R.color.app_default_bg_color)
                .placeholder(R.color.app_default_bg_color)
                .centerCrop()
                .into(avatarImage);
        likeCountText.setText(personalInfo.data.like_num);
        viewCountText.setText(personalInfo.data.views);
        followCountText.setText(personalInfo.data.follow_num);
        serviceCountText.setText(personalInfo.data.service_num);
        nameText.setText(personalInfo.data.name);
        descText.setText(personalInfo.data.desc);
        subtitleText.setText(personalInfo.data.region_name + " | " + personalInfo.data.cate_name);

        // Only an is_vip of exactly "1" shows the badge; null or any other value hides it.
        if ("1".equals(personalInfo.data.is_vip)) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }

        // The follow button's style follows is_follow: "1" selects the outlined style with dark
        // text, anything else selects the filled style with white text.
        if ("1".equals(personalInfo.data.is_follow)) {
            followButton.setBackgroundResource(R.drawable.shape_personal_btn_1);
            followButton.setText("正在关注");
            followButton.setTextColor(ContextCompat.getColor(this, R.color.a222222));
        } else {
            followButton.setBackgroundResource(R.drawable.shape_personal_btn_2);
            followButton.setText("关注");
            followButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        // The listener is set again on each population; every tap sends the same follow request,
        // and the shown state changes only when the refetched profile arrives.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFollow(true);
            }
        });

        // pagerAdapter is null only before the first successful load, so the tabs, indicator and
        // button wiring are built exactly once; later loads take the else branch.
        if (pagerAdapter == null) {
            indicator = findViewById(R.id.mSlidingTab);
            titles.clear();
            fragments.clear();
            titles.add("作品");
            titles.add("档期");
            titles.add("简介");
            // The fragments are added in the same order as the titles, so index 0 is the dynamic
            // feed, 1 the schedule and 2 the intro.
            introFragment = IntroFragment.newInstance(personalInfo);
            fragments.add(PersonDynamicFragment.newInstance(personalInfo.data.user_id));
            scheduleFragment = ScheduleFragment.newInstance(personalInfo.data.user_id, ++fragmentCounter + "");
            fragments.add(scheduleFragment);
            fragments.add(introFragment);
            boolean[] shows = new boolean[]{true, true, true};
            pagerAdapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), titles,
                    fragments);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            navigator = new CommonNavigator(this);
            navigator.setSkimOver(true);
            navigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The title count follows titles, so it is always 3 once the block above has
                    // run.
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context,
                                                                                          final int index) {
                    ColorTransitionPagerTitleView patternTitleView = new
                            ColorTransitionPagerTitleView(context);
                    patternTitleView.setText(titles.get(index));
                    // Each title takes a third of the screen width, so the three titles fill the
                    // row exactly.
                    patternTitleView.setWidth(DensityUtil.getScreenWidth(PersonalActivity.this) / 3);
                    patternTitleView.setNormalColor(Color.parseColor("#999999"));
                    patternTitleView.setSelectedColor(Color.parseColor("#333333"));
                    patternTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return patternTitleView;
                }

                @Override
                public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                    DrawableIndicator patternIndicator = new DrawableIndicator(context);
                    patternIndicator.setMode(2);
                    patternIndicator.setDrawableWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20.0));
                    patternIndicator.setDrawableHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 2.0));
                    patternIndicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 2.0));
                    patternIndicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.shape_personal_indicator));
                    return patternIndicator;
                }
            });
            indicator.setNavigator(navigator);
            net.lucode.hackware.magicindicator.ViewPagerHelper.bind(indicator, viewPager);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(final int position) {
                    // When a page is selected, the header scroll view is told to follow that
                    // page's scroll view; this cast needs every fragment in the list to implement
                    // BasePersonalInterface.
                    headerScrollView.setCurrentScrollableContainer(new HeaderScrollViewKt.ScrollableContainer() {
                        @Override
                        public View getScrollableView() {
                            return ((BasePersonalInterface) fragments.get(position)).getScrollView();
                        }
                    });
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // onPageSelected does not fire for the page shown first, so the first fragment's
            // scroll view is set here directly.
            headerScrollView.setCurrentScrollableContainer(new HeaderScrollViewKt.ScrollableContainer() {
                @Override
                public View getScrollableView() {
                    return ((BasePersonalInterface) fragments.get(0)).getScrollView();
                }
            });

            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads personalInfo when tapped, so the phone number comes from the latest
                    // loaded profile.
                    PhoneFormatUtils.callPhone(v.getContext(), personalInfo.data.phone);
                }
            });

            appointmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAppointmentDialog();
                }
            });
        } else {
            // isAdded guards against calling into a fragment that is not currently attached to the
            // activity.
            if (scheduleFragment != null && scheduleFragment.isAdded()) {
                scheduleFragment.refreshSchedule();
            }
            // The intro fragment was created with the first profile, so it is handed the new bean
            // here to show updated details.
            if (introFragment != null && introFragment.isAdded()) {
                introFragment.updateInfo(personalInfo);
            }
        }

        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(R.drawable.btn_wedding_share);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the miniapp block of the profile; without it, a toast is shown and
                // nothing is shared.
                PersonMiniApp data = personalInfo.data.miniapp;
                if (data != null) {
                    shareMiniApp(data.url, data.icon, data.title, data.desc, data.path, data
                            .user_name);
                } else {
                    ToastUtil.show(PersonalActivity.this, "数据不全");
                }
            }
        });

        hideLoading();
    }

    /**
     * Builds a UMeng mini-program share with the given thumbnail image, title, description, path
     * and user name, and sends it to WeChat; the result goes to the inherited shareListener.
     */
    private void shareMiniApp(String url, String img, String title, String desc, String path,
                              String miniName) {
        com.umeng.socialize.media.UMMin min = new com.umeng.socialize.media.UMMin(url);
        UMImage image = new UMImage(this, img);
        min.setThumb(image);
        min.setTitle(title);
        min.setDescription(desc);
        min.setPath(path);
        min.setUserName(miniName);
        new ShareAction(this)
                .withMedia(min)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Unregisters the time receiver; the bitmap is recycled once only if it is
     * still live.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterTimeReceiver();
        if (cachedBitmap != null && !cachedBitmap.isRecycled())
            cachedBitmap.recycle();
    }

    /**
     * Listens for the schedule-date action registered in registerTimeReceiver and opens the picker
     * at the time carried by the intent.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("halo_housechoose_time".equals(action)) {//选择档期的返回值
                    // The check keeps a picker that is already visible from being reset and shown
                    // a second time.
                    if (!timePicker.isShowing()) {
                        KeyboardUtils.hideKeyboard(timePicker);
                        // The "result" extra must be a millisecond timestamp written as a decimal
                        // string; a missing or non-numeric value makes Long.parseLong throw.
                        timePicker.setTime(new Date(Long.parseLong(intent.getStringExtra
                                ("result"))));
                        timePicker.show();
                    }
                }
            }
        }
    }


    private LocalBroadcastReceiver timeReceiver;

    private void registerTimeReceiver() {
        // The null check makes registration happen only once, even if this method is called again.
        if (timeReceiver == null) {
            timeReceiver = new LocalBroadcastReceiver();
            List<String> tags = new ArrayList<>();
            tags.clear();
            tags.add("halo_housechoose_time");
            BroadcastManager.getInstance().registerReceiver(this, tags, timeReceiver);
        }
    }

    /**
     * 解除绑定的广播接收者
     */
    private void unregisterTimeReceiver() {
        // Only a receiver that was actually created is unregistered, so this does nothing if
        // registerTimeReceiver never ran.
        if (timeReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, timeReceiver);
        }
    }

    private AppointmentDialog appointmentDialog;

    private void showAppointmentDialog() {
        // A new dialog is created on each tap; submitting it sends an appointment with the entered
        // name and phone and the schedule fragment's current date.
        appointmentDialog = new AppointmentDialog(this, new
                AppointmentDialog.AppointmentListener() {
            @Override
            public void onSubmit(String name, String phone) {
                if (scheduleFragment != null) {
                    requestAppointment(true, name, phone);
                }
            }
        });
        appointmentDialog.showDialog(300, true, false, -1, false, 17, true);
    }

    @Override
    public void onBackPressed() {
        // If the video player consumes the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops all video playback whenever the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    private Bitmap cachedBitmap;


    /**
     * Draws the view onto a white-filled ARGB_8888 bitmap of the view's current size; a view with
     * zero width or height makes Bitmap.createBitmap throw. The caller owns the returned bitmap.
     */
    public Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Lays the view out at the origin with its own size, so that it draws into the bitmap
        // starting from the top-left corner.
        view.layout(0, 0, width, height);
        view.draw(canvas);

        return bitmap;
    }
}
