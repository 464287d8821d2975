// Stand-in for Huawei Ads Kit (com.huawei.hms:ads), an ad service that no registry serves: it serves no ads.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    private HwAds() {
    }

    public static void init(Context context) {
    }
}
