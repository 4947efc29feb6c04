package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for AMap's input tip: name, district, address, POI id and point. The tip search
 * stand-in answers with none, so nothing here fills them.
 */
public class Tip {
    private String name, district, address, poiId;
    private LatLonPoint point;

    public String getName() { return name; }

    public String getDistrict() { return district; }

    public String getAddress() { return address; }

    public String getPoiID() { return poiId; }

    public LatLonPoint getPoint() { return point; }
}
