// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which no registry serves: the
// Dart side is not run; messages on a channel go in-process between its two ends.
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
