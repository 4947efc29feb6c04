/*
 * List adapter showing a QR image and title for each QrCodeItem. It keeps the list it is given, so
 * changes to that list show after notifyDataSetChanged.
 */
package com.peltebex.halomerchant.originalityposter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.login.bean.QrCodeItem;
import com.peltebex.halomerchant.util.ImageLoader2;

import java.util.List;

/**
 * 二维码选择: each of the user's QR codes with its title.
 */
public class QrCodeAdapter extends BaseAdapter {

    private final Context context;
    private final List<QrCodeItem> qrCodes;

    public QrCodeAdapter(Context context, List<QrCodeItem> qrCodes) {
        this.context = context;
        this.qrCodes = qrCodes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem still expects a list.
        return qrCodes == null ? 0 : qrCodes.size();
    }

    @Override
    public QrCodeItem getItem(int position) {
        return qrCodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only for a new row; recycled rows are simply refilled below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_qr_code, parent, false);
        }
        QrCodeItem item = getItem(position);
        // ImageLoader2 loads item.url into the recycled row's image view.
        ImageLoader2.loadImage(context, item.url, (ImageView) convertView.findViewById(R.id.iv_qr_code));
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
        return convertView;
    }
}
