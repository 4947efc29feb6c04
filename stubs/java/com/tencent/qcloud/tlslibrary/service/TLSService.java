/* Stand-in for the Tencent TLS library: keeps in memory the last IM user, its sig and the last error number. */
package com.tencent.qcloud.tlslibrary.service;

import java.util.HashMap;
import java.util.Map;

public class TLSService {
    private static final TLSService INSTANCE = new TLSService();
    private final Map<String, String> sigs = new HashMap<>();
    private String lastIdentifier = "";
    private int lastErrno = -1;

    public static TLSService getInstance() {
        return INSTANCE;
    }

    /** Stand-in only: called on a successful IM log-in (LoginBusiness). */
    public void keepUser(String identifier, String userSig) {
        lastIdentifier = identifier == null ? "" : identifier;
        sigs.put(lastIdentifier, userSig);
        lastErrno = 0;
    }

    public String getLastUserIdentifier() {
        return lastIdentifier;
    }

    public String getUserSig(String identifier) {
        return sigs.get(identifier);
    }

    public int getLastErrno() {
        return lastErrno;
    }

    public void setLastErrno(int errno) {
        lastErrno = errno;
    }
}
