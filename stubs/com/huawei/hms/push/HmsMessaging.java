// Stand-in for Huawei Push Kit (com.huawei.hms:push), which no registry serves. This device has no Huawei
// Mobile Services, so turning push on fails, as it does on a device without them; push comes through FCM.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public Task<Void> turnOnPush() {
        return Task.failed(new IllegalStateException("Huawei Mobile Services are not available"));
    }
}
