package com.huawei.hms.ads.installreferrer.api;

/**
 * Stand-in for the one type of Huawei's install-referrer library that Branch 5.2.0 links against
 * (that library is not served here). Branch only asks for it; nothing here calls it.
 */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
