/*
 * Builds static previews of invitation-card pages and a single editable crop page. computePageSize
 * picks a page size from the screen and a layout type or column count, clamps it to a 750:1206
 * shape, and centres and resizes the container. The preview methods then clear the front and back
 * groups and fill the front with "image" elements and the back with "text" elements. Each
 * element's left, top, width and height are scaled by the page width or height, so 0.5 means half
 * the page. renderEditablePage instead stacks a full-area HLTouchImageView under an
 * HLTouchImageViewEditor frame and writes the centred crop rectangle into the JsBean, which
 * ImageUploader.uploadCroppedImage later reads.
 */
package com.peltebex.halomerchant.invitationcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.common.log.Logger;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.invitationcard.bean.CardBean;
import com.peltebex.halomerchant.invitationcard.bean.CardImage;
import com.peltebex.halomerchant.invitationcard.bean.JsBean;
import com.peltebex.halomerchant.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.halomerchant.invitationcard.view.HLTouchImageView;
import com.peltebex.halomerchant.invitationcard.view.HLTouchImageViewEditor;
import com.peltebex.halomerchant.view.LoadingImageView;

import java.util.ArrayList;
import java.util.List;

import library.util.convert.ConvertUtil;
import library.ui.util.ListUtils;
import library.ui.util.StatusBarUtils;

/** 请柬页面渲染 */
public class InvitationCardRenderer {

    /** 高度为屏幕高度减去状态栏和 48dp */
    public static final int LAYOUT_FULL_HEIGHT = -1;
    /** 高度为屏幕高度的 1425/2001 */
    public static final int LAYOUT_TALL_RATIO = -2;
    public static final int LAYOUT_THIRD_WIDTH = -3;
    /** 宽度为屏幕宽度的 483/1125 */
    public static final int LAYOUT_SMALL_WIDTH = -4;
    /** 高度为屏幕高度减去 50dp */
    public static final int LAYOUT_FULL_HEIGHT_MINUS_BAR = -5;
    public static final int LAYOUT_FIXED_SPLIT = -6;

    /** 默认用于页面计算的长宽比 */
    private static final float CARD_ASPECT_RATIO = 1.608f;

    /**
     * 根据类型计算合适的页面尺寸
     *
     * @param pageContainer 页面容器
     * @param type 布局类型，非预定义类型时表示横向排列的页数
     * @param margin 页面间的间隙
     * @param ctx 上下文
     * @return 尺寸列表：[pageWidth, pageHeight]
     */
    private static List<Float> computePageSize(ViewGroup pageContainer, int type, int margin, Context ctx) {
        int pageWidth, pageHeight;
        List<Float> size = new ArrayList<>();
        int screenWidth = DensityUtil.getScreenWidth(ctx);
        int screenHeight = DensityUtil.getScreenHeight(ctx);
        // Width defaults to the screen width. Only the tall-ratio, small-width and column branches
        // change it.
        pageWidth = screenWidth;

        if (type == LAYOUT_TALL_RATIO) {
            // For example, a screen 2001 px high gives a height of 1425 and a width of 1425 /
            // 1.608 = 886.
            int tmpSmallHeight = (int)(screenHeight * 1425.0f / 2001);
            int tmpSmallWidth = (int)(tmpSmallHeight / 1.608);
            pageHeight = tmpSmallHeight;
            pageWidth = tmpSmallWidth;
        } else if (type == LAYOUT_FULL_HEIGHT) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(ctx);
            // Full height minus the status bar and a 48dp bar.
            pageHeight = screenHeight - statusBarHeight - DensityUtil.dp2px(ctx, 48f);
        } else if (type == LAYOUT_SMALL_WIDTH) {
            // For example, a screen 1125 px wide gives a width of 483 and a height of (int)(483 *
            // 1.608) = 776.
            pageWidth = (int)(screenWidth * 483.0f / 1125.0f);
            pageHeight = (int)(pageWidth * 1.608);
        } else if (type == LAYOUT_FULL_HEIGHT_MINUS_BAR) {
            pageHeight = screenHeight - DensityUtil.dp2px(ctx, 50f);
        } else {
            // 按页数等分屏幕宽度
            float tmp = screenWidth - DensityUtil.dp2px(ctx, margin * (type + 1));
            // Here type is a positive column count, and the margin is applied type + 1 times. With
            // 1080 px, 2 columns, a 10dp margin and a density of 3: 1080 - 90 = 990, so the width
            // is 495 and the height 795.
            pageWidth = (int)(tmp * 1.0f / type);
            pageHeight = (int)(pageWidth * 1.608);
        }
        // 按 750x1206 的比例修正宽高
        if (pageHeight * 1.0f / pageWidth > CARD_ASPECT_RATIO) {
            pageHeight = (int)(pageWidth * 1206 * 1.0f / 750);
        } else {
            pageWidth = (int)(pageHeight * 750 * 1.0f / 1206);
        }

        // Returned as floats because addCardLayers multiplies each element's fields by them.
        size.add((float)pageWidth);
        size.add((float)pageHeight);
        // 设置展示容器的宽高
        ViewGroup.LayoutParams lp = pageContainer.getLayoutParams();
        // Centres the container for the three common parent types; any other parent type only gets
        // its size set.
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams)lp).gravity = Gravity.CENTER;
        } else if (lp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams)lp).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams)lp).gravity = Gravity.CENTER;
        }
        // The size is written into the existing params object; setLayoutParams is not called here.
        lp.width = pageWidth;
        lp.height = pageHeight;

        return size;
    }

    /** 根据渲染类型和间隙，为LoadingImageView指定合适的高度，并填充图片*/
    public static void fitLoadingImageView(Context ctx, LoadingImageView liv, String url, int renderType, int margin) {
        // Uses the same column split as computePageSize but without the 750:1206 clamp, and sets
        // only the height. renderType must be a positive column count.
        int tmp = (int)(DensityUtil.getScreenWidth(ctx) - DensityUtil.dp2px(ctx, margin * (renderType + 1)));
        int width = (int)(tmp * 1.0f / renderType);
        int height = (int)(width * 1.608f);
        // The cast requires the view's parent to be a FrameLayout.
        FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams)liv.getLayoutParams());
        lp.height = height;
        liv.loadImage(url, LoadingImageView.Type.NOTHING);
    }

    /**
     * 用第一页的数据渲染预览
     *
     * @param context 上下文
     * @param containerPageGroup 页面容器
     * @param pageFrontGroup 图片层容器
     * @param pageBackGroup 文字层容器
     * @param renderType 渲染类型
     * @param margin 页面间的间隙
     * @param data 渲染数据
     */
    public static void renderMyCardPreview(Context context, ViewGroup containerPageGroup,
                                           ViewGroup pageFrontGroup, ViewGroup pageBackGroup, int renderType,
                                           int margin, MyCardBeanDataList data) {
        // Uses the first page only, so data.pages must not be empty.
        List<Float> size = computePageSize(containerPageGroup, renderType, margin, context);
        // 图片层
        pageFrontGroup.removeAllViews();
        // Both layers get the same page size, so the image and text elements line up over each
        // other.
        addCardLayers(context, pageFrontGroup, true, data.pages.get(0).user_image,
                size);
        // 文字层
        pageBackGroup.removeAllViews();
        addCardLayers(context, pageBackGroup, false, data.pages.get(0).user_image,
                size);
    }

    /**
     * 渲染入口
     */
    public static void renderCardPreview(Context context, ViewGroup containerPageGroup,
                                         ViewGroup pageFrontGroup, ViewGroup pageBackGroup, int renderType,
                                         int margin, CardBean data) {
        // Same as the MyCard preview, but for a single CardBean with no page list.
        List<Float> size = computePageSize(containerPageGroup, renderType, margin, context);
        Glide.with(context);
        // 图片层
        pageFrontGroup.removeAllViews();
        addCardLayers(context, pageFrontGroup, true, data.user_image,
                size);
        // 文字层
        pageBackGroup.removeAllViews();
        addCardLayers(context, pageBackGroup, false, data.user_image,
                size);
    }

    /**
     * 页数多于两页时用第二页渲染，否则用最后一页
     */
    public static void renderMyCardCoverPreview(Context context, ViewGroup containerPageGroup,
                                                ViewGroup pageFrontGroup, ViewGroup pageBackGroup, int renderType,
                                                int margin, MyCardBeanDataList data) {
        List<Float> size = computePageSize(containerPageGroup, renderType, margin, context);
        // 图片层
        pageFrontGroup.removeAllViews();
        // With 3 or more pages index 1 is used; otherwise the last page is used. So 2 pages give
        // index 1 and 1 page gives index 0. An empty list would give index -1.
        addCardLayers(context, pageFrontGroup, true, ListUtils.getSize(data.pages)>2?data.pages.get(1).user_image:data.pages.get(ListUtils.getSize(data.pages)-1).user_image,
                size);
        // 文字层
        pageBackGroup.removeAllViews();
        addCardLayers(context, pageBackGroup, false, ListUtils.getSize(data.pages)>2?data.pages.get(1).user_image:data.pages.get(ListUtils.getSize(data.pages)-1).user_image,
                size);
    }

    /**
     * 以 LAYOUT_FULL_HEIGHT_MINUS_BAR 类型渲染
     */
    public static void renderFixedCardPreview(Context context, ViewGroup containerPageGroup,
                                              ViewGroup pageFrontGroup, ViewGroup pageBackGroup, CardBean data) {
        // -5 is LAYOUT_FULL_HEIGHT_MINUS_BAR with no margin, so the page is the screen height
        // minus 50dp, clamped to 750:1206.
        List<Float> size = computePageSize(containerPageGroup, -5, 0, context);
        // 图片层
        pageFrontGroup.removeAllViews();
        pageFrontGroup.removeAllViews();
        addCardLayers(context, pageFrontGroup, true, data.user_image,
                size);
        // 文字层
        pageBackGroup.removeAllViews();
        addCardLayers(context, pageBackGroup, false, data.user_image,
                size);
    }

    /**
     * 挂载元素
     *
     * @param ctx 上下文
     * @param pageGroup 页面容器
     * @param isPageFront 为 true 时添加图片元素，否则添加文字元素
     * @param data 渲染数据
     * @param size 缩放尺寸
     */
    private static void addCardLayers(Context ctx, ViewGroup pageGroup, boolean isPageFront, List<CardImage> data,
                                      List<Float> size) {
        // computePageSize always returns two entries; this guard keeps the index reads below in
        // range.
        if (size.size() == 2) {
            float ratioWidth = size.get(0);
            float ratioHeight = size.get(1);
            if (isPageFront) {
                // 添加图片
                for (int j = 0; j < data.size(); j++) {
                    // Elements are added in list order, so later elements are drawn on top. Types
                    // other than "image" and "text" appear on neither layer.
                    if ("image".equals(data.get(j).type)) {
                        addCardImageView(ctx, pageGroup, ratioWidth, ratioHeight, data.get(j));
                    }
                }
            } else {
                // 添加文本
                for (int j = 0; j < data.size(); j++) {
                    if ("text".equals(data.get(j).type)) {
                        addCardImageView(ctx, pageGroup, ratioWidth, ratioHeight, data.get(j));
                    }
                }
            }
        }
    }

    /** 添加一个元素图片，位置和大小按页面尺寸缩放 */
    private static void addCardImageView(Context ctx, ViewGroup pageGroup, float ratioWidth, float ratioHeight,
                                         CardImage cardImage) {
        // Null elements are skipped rather than failing.
        if (cardImage != null) {
            ImageView imageView = new ImageView(ctx);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The view is added before its params are read because addView without params gives it
            // the parent's default params. The FrameLayout cast below therefore needs pageGroup to
            // be a FrameLayout.
            pageGroup.addView(imageView);
            // For a page 750 wide, a width of "0.5" gives 375 px and a left of "0.1" gives 75 px.
            int width = (int) (ConvertUtil.toFloat(cardImage.width) * ratioWidth);
            int height = (int) (ConvertUtil.toFloat(cardImage.height) * ratioHeight);
            int top = (int) (ratioHeight * ConvertUtil.toFloat(cardImage.top));
            int left = (int) (ratioWidth * ConvertUtil.toFloat(cardImage.left));
            String org_url = cardImage.org_url;
            String url = cardImage.url;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            lp.setMargins(left, top, 0, 0);
            lp.width = width;
            lp.height = height;
            pageGroup.requestLayout();
            // url takes precedence and org_url is the fallback. If both are empty, the view keeps
            // its size but shows nothing.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(ctx).load(url).fitCenter().crossFade().into(imageView);
            } else if (!TextUtils.isEmpty(org_url)) {
                Glide.with(ctx).load(org_url).fitCenter().crossFade().into(imageView);
            }
        }
    }

    /**
     * 创建能够编辑的页面
     *
     * @param context 上下文
     * @param pageGroup 页面容器
     * @param touchImageViews 图片触摸实例列表 添加时挂载
     * @param touchImageViewEditors 图片编辑实例列表
     * @param data 所需数据
     */
    public static void renderEditablePage(Context context, ViewGroup pageGroup, List<HLTouchImageView> touchImageViews,
                                          List<HLTouchImageViewEditor> touchImageViewEditors, JsBean data) {
        // Clearing first means the page holds only the one editable item added below.
        pageGroup.removeAllViews();
        addEditableItem(context, pageGroup, touchImageViews, touchImageViewEditors, data);
    }

    /**
     * 挂载可编辑元素
     */
    private static void addEditableItem(Context ctx, ViewGroup pageGroup, List<HLTouchImageView> touchImageViews,
                                        List<HLTouchImageViewEditor> touchImageViewEditors, JsBean jsBean) {
        // 屏幕宽度
        float start_width = DensityUtil.getScreenWidth(ctx);
        // 相框需要高度，所以用减法
        float start_height = DensityUtil.getScreenHeight(ctx) - DensityUtil.dp2px(ctx, 50)
                - StatusBarUtils.getStatusBarHeight(ctx);

        // Only "image" items get an editor; any other type leaves the page empty.
        if ("image".equals(jsBean.type)) {
            addTouchImageEditor(ctx, pageGroup, touchImageViews, touchImageViewEditors, start_width, start_height, jsBean);
        }
    }

    /** 添加图片可编辑部分 */
    private static void addTouchImageEditor(Context ctx, ViewGroup pageGroup, List<HLTouchImageView> touchImageViews,
                                            List<HLTouchImageViewEditor> touchImageViewEditors, float start_width, float start_height, JsBean jsBean) {
        if(jsBean == null){
            return;
        }
        // 添加可编辑图片
        HLTouchImageView touchImage = new HLTouchImageView(ctx);
        // Added first so the FrameLayout params read later exist. It goes below the editor frame,
        // which is added after it.
        pageGroup.addView(touchImage);
        // 选择区框的长宽
        int frame_width;
        int frame_height;
        // 尽量保持长或高贴合边
        if ((1.0f * start_width)
                / (ConvertUtil.toFloat(jsBean.ratio)) <= start_height) {
            // Fits the ratio (width over height) inside the start area; the frame is only logged.
            // For example, 1080 x 1900 with ratio 0.75 gives 1080 / 0.75 = 1440, which is at most
            // 1900, so the frame is 1080 x 1440.
            frame_width = (int) start_width;
            frame_height = (int) (1.0f * start_width / (ConvertUtil.toFloat(jsBean.ratio)));
        } else {
            frame_width = (int) ((1.0f * start_height)
                    * (ConvertUtil.toFloat(jsBean.ratio)));
            frame_height = (int) start_height;
        }
        final float cropHeight;
        final float cropWidth;
        // 自定义TouchImageView的属性,需要赋值
        if ((1.0f * start_width)
                / (ConvertUtil.toFloat(jsBean.ratio)) <= start_height
                - DensityUtil.dp2px(ctx, 50)) {
            // The crop area uses a limit 50dp shorter than the start height. At a density of 3 the
            // limit for 1900 is 1750, so ratio 0.75 gives a crop of 1080 x 1440. Ratio 0.5 would
            // need 2160, so the crop becomes 1750 high and 875 wide.
            cropWidth = start_width;
            cropHeight = (1.0f * start_width)
                    / (ConvertUtil.toFloat(jsBean.ratio));
        } else {
            cropHeight = start_height
                    - DensityUtil.dp2px(ctx, 50);
            cropWidth = cropHeight
                    * (ConvertUtil.toFloat(jsBean.ratio));
        }

        // 图片上裁切的范围 需要赋值
        final HLTouchImageViewEditor roundAreaView = new HLTouchImageViewEditor(ctx,
                cropWidth, cropHeight, start_width, start_height);
        // Added after the touch image, so the crop frame is drawn over it.
        pageGroup.addView(roundAreaView);

        // 保存计算的尺寸
        jsBean.crop_width = (int) (cropWidth);
        // The crop rectangle is centred in the start area. A 1080 x 1440 crop in 1080 x 1900 gives
        // a top of (1900 - 1440) / 2 = 230 and a left of 0. uploadCroppedImage cuts the bitmap
        // with these values.
        jsBean.crop_height = (int) (cropHeight);
        int crop_top = (int) (1.0f * (start_height - cropHeight) / 2);
        // Clamped so neither offset is ever negative.
        jsBean.crop_top = crop_top < 0 ? 0 : crop_top;

        int crop_left = (int) (1.0f * (start_width - cropWidth) / 2);
        jsBean.crop_left = crop_left < 0 ? 0 : crop_left;


        FrameLayout.LayoutParams SDRLP = (FrameLayout.LayoutParams) touchImage
                .getLayoutParams();
        SDRLP.gravity = Gravity.CENTER;
        // MATRIX scaling leaves the image placement to the view's image matrix instead of a fixed
        // fit.
        touchImage.setScaleType(ImageView.ScaleType.MATRIX);

        Logger.e(
                "touchImageInfo",
                "\nend_width:" + start_width + "\nend_height:" + start_height
                        + "\nframe_width:" + frame_width + "\nframe_height:"
                        + frame_height + "\ncropWidth:" + cropWidth
                        + "\ncropHeight:" + cropHeight + "\nratio:"
                        + jsBean.ratio + "\nlocal_image_path:"
                        + jsBean.local_image_path);

        // 设置图片大小并加载图片
        if (!TextUtils.isEmpty(jsBean.local_image_path)) {
            // The touch image fills the whole start area only when a local file is set, so the
            // crop offsets above are measured against that area.
            SDRLP.width = (int) (start_width);
            SDRLP.height = (int) (start_height);
            touchImage.setHLImageFile(jsBean.local_image_path);
        }

        // 保存可编辑图片引用
        if(touchImageViews != null){
            // Both lists are optional; passing null skips registering the views.
            touchImageViews.add(touchImage);
        }

        // Centring the frame keeps it over the same centred rectangle that crop_top and crop_left
        // describe.
        ViewGroup.LayoutParams rlp = (FrameLayout.LayoutParams) roundAreaView
                .getLayoutParams();
        ((FrameLayout.LayoutParams) rlp).gravity = Gravity.CENTER;
        if(touchImageViewEditors != null){
            touchImageViewEditors.add(roundAreaView);
        }
    }
}
