package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for lzy ImagePicker's ImageItem: one picked picture. The app also keeps its server id
 * here and whether it came from the network.
 */
public class ImageItem implements Serializable {
    public String path;
    public String id;
    public boolean isFromNet;
}
