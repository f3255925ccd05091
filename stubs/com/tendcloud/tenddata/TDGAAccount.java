// Stand-in for the TalkingData player account: kept per uid in a public map tests can read.
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

/**
 * setAccount keeps one account per uid in the static map; setters only store.
 */
public class TDGAAccount {

    public static final Map<String, TDGAAccount> accounts = new HashMap<>();

    public final String uid;
    public String name;
    public AccountType type;
    public int level;

    private TDGAAccount(String uid) {
        this.uid = uid;
    }

    public static TDGAAccount setAccount(String uid) {
        return accounts.computeIfAbsent(uid, TDGAAccount::new);
    }

    public void setAccountName(String name) {
        this.name = name;
    }

    public void setAccountType(AccountType type) {
        this.type = type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public enum AccountType {
        TYPE1, TYPE2, TYPE3, TYPE4
    }
}
