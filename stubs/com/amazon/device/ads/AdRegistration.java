// Stand-in for Amazon Publisher Services (com.amazon.android:aps-sdk), an ad service that no registry
// serves: it keeps the app key and context it is registered with and serves no ads.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static AdRegistration instance;
    final String appKey;
    final Context context;

    private AdRegistration(String appKey, Context context) {
        this.appKey = appKey;
        this.context = context;
    }

    public static AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) instance = new AdRegistration(appKey, context);
        return instance;
    }
}
