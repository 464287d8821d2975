// Stand-in for Huawei Push Kit's service (see HmsMessaging): an Android Service that Huawei Mobile Services
// would hand push messages and new tokens; here nothing delivers them but a caller that starts the service
// with a message, as a test does.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
