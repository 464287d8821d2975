// Stand-in for Huawei Push Kit's message (see HmsMessaging): a data message, as the app's push service
// reads it.
package com.huawei.hms.push;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;
    private final String messageId;

    public RemoteMessage(Map<String, String> data, String messageId) {
        this.data = data == null ? Collections.emptyMap() : data;
        this.messageId = messageId;
    }

    public String getData() {
        return new org.json.JSONObject(data).toString();
    }

    public String getCollapseKey() {
        return null;
    }

    public String getFrom() {
        return null;
    }

    public String getTo() {
        return null;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getOriginalUrgency() {
        return 0;
    }

    public int getUrgency() {
        return 0;
    }

    public long getSentTime() {
        return 0;
    }

    public String getMessageType() {
        return null;
    }

    public int getTtl() {
        return 0;
    }

    public Notification getNotification() {
        return null;
    }

    /** A display notification, which the data messages the app is sent do not carry. */
    public static class Notification {
        public String getBody() {
            return null;
        }
    }
}
