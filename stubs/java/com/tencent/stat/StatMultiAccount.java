/* Stand-in for Tencent MTA: an account the app reports (type, id, times in seconds). */
package com.tencent.stat;

public class StatMultiAccount {
    /**
     * Only the phone-number type exists here; MTA's enum has more account types.
     */
    public enum AccountType {
        PHONE_NO
    }

    private final AccountType type;
    private final String account;
    private long lastTimeSec;
    private long expireTimeSec;

    public StatMultiAccount(AccountType type, String account) {
        this.type = type;
        this.account = account;
    }

    public void setLastTimeSec(long sec) {
        lastTimeSec = sec;
    }

    public void setExpireTimeSec(long sec) {
        expireTimeSec = sec;
    }

    public AccountType getAccountType() {
        return type;
    }

    public String getAccount() {
        return account;
    }

    public long getLastTimeSec() {
        return lastTimeSec;
    }

    public long getExpireTimeSec() {
        return expireTimeSec;
    }
}
