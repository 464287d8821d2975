// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which no registry serves: the
// Dart side is not run; messages on a channel go in-process between its two ends.
// Calls and answers travel as UTF-8 JSON: {"method", "arguments"}, then {"success"}, {"error": [code,
// message, details]} or nothing for a method the handler does not implement.
package io.flutter.plugin.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            JSONObject call = decode(message);
            // A RuntimeException thrown by the handler reaches the sender here, whereas Flutter's
            // MethodChannel catches it and replies with an error.
            handler.onMethodCall(new MethodCall(call.optString("method"), call.opt("arguments")), new Result() {
                @Override
                public void success(Object result) {
                    reply.reply(encode("success", result));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    reply.reply(encode("error", new JSONArray().put(errorCode).put(errorMessage).put(errorDetails)));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            });
        });
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        JSONObject call = new JSONObject();
        try {
            call.put("method", method).put("arguments", arguments);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // The handler runs on this thread, so the callback can run before invokeMethod returns; in
        // Flutter the reply always comes later, on the platform thread.
        messenger.send(name, ByteBuffer.wrap(call.toString().getBytes(StandardCharsets.UTF_8)), reply -> {
            if (callback == null) return;
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            JSONObject answer = decode(reply);
            JSONArray error = answer.optJSONArray("error");
            if (error != null) callback.error(error.optString(0), error.optString(1), error.opt(2));
            else callback.success(answer.opt("success"));
        });
    }

    private static ByteBuffer encode(String key, Object value) {
        try {
            return ByteBuffer.wrap(new JSONObject().put(key, value).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject decode(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        try {
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
