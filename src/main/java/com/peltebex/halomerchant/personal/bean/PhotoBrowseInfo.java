/*
 * Carries image URLs, a matching list of screen Rects and a selected index between Android
 * components as a Parcelable. The create factory copies both lists into new ArrayLists.
 * writeToParcel writes URLs, then rects, then position, and the Parcel constructor reads them back
 * in that same order. isValid is the check for usable data: both lists non-empty and of equal
 * size, and a position other than -1.
 */
package com.peltebex.halomerchant.personal.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import library.ui.util.ListUtils;

/**
 * Describ:图片浏览信息，构造器私有化，需要通过工厂方法来构造。
 */

public class PhotoBrowseInfo implements Parcelable {
    private List<String> imageUrls;
    private List<Rect> rects;
    /**
     * -1 marks "no position". isValid rejects only -1, so other negative or out-of-range values
     * still pass.
     */
    private int position = -1;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing the order on one side
     * alone would mix up the values.
     */
    protected PhotoBrowseInfo(Parcel in) {
        imageUrls = in.createStringArrayList();
        rects = in.createTypedArrayList(Rect.CREATOR);
        position = in.readInt();
    }

    private PhotoBrowseInfo(List<String> imageUrls, List<Rect> rects, int position) {
        // Copies the lists so later changes to the caller's lists do not show up here. A null list
        // makes the ArrayList constructor throw NullPointerException.
        this.imageUrls = new ArrayList<>(imageUrls);
        this.rects = new ArrayList<>(rects);
        this.position = position;
    }

    /**
     * 图片路径列表和位置数据
     */
    public static PhotoBrowseInfo create(List<String> imageUrls, List<Rect> rects, int position) {
        PhotoBrowseInfo info = new PhotoBrowseInfo(imageUrls, rects, position);
        return info;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        // Stores the given reference as is, unlike the factory, which copies.
        this.imageUrls = imageUrls;
    }

    public List<Rect> getRects() {
        return rects;
    }

    public void setRects(List<Rect> rects) {
        this.rects = rects;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCount() {
        // Null or empty URL lists count as 0.
        if (ListUtils.isEmpty(imageUrls)) return 0;
        return imageUrls.size();
    }

    public boolean isValid() {
        // Example: 3 URLs, 3 rects and position 0 is valid. 3 URLs with 2 rects, or any position
        // of -1, is not.
        return !(ListUtils.isEmpty(imageUrls)) && !ListUtils.isEmpty(rects) && position != -1 && imageUrls.size() == rects.size();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(imageUrls);
        dest.writeTypedList(rects);
        dest.writeInt(position);
    }

    public static final Creator<PhotoBrowseInfo> CREATOR = new Creator<PhotoBrowseInfo>() {
        @Override
        public PhotoBrowseInfo createFromParcel(Parcel in) {
            return new PhotoBrowseInfo(in);
        }

        @Override
        public PhotoBrowseInfo[] newArray(int size) {
            return new PhotoBrowseInfo[size];
        }
    };
}
