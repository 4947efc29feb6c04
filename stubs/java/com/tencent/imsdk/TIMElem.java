/* Stand-in for Tencent IM SDK: base of the message elements. */
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
