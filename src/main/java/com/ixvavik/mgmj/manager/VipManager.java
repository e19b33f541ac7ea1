package com.ixvavik.mgmj.manager;

import androidx.annotation.VisibleForTesting;

/**
 * The VIP purchase check. Purchasing is not part of this app's code, so the user is not VIP;
 * only a test's own call may set it.
 */
public class VipManager {
    private static final VipManager INSTANCE = new VipManager();
    private boolean vip;

    public static VipManager getInstance() {
        return INSTANCE;
    }

    public boolean isVip() {
        return vip;
    }

    @VisibleForTesting
    public void setVipForTest(boolean vip) {
        this.vip = vip;
    }
}
