/* Stand-in for Tencent IM SDK: log levels (the app stores an ordinal). */
package com.tencent.imsdk;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}
