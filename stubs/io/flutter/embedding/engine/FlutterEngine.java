// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which no registry serves: the
// Dart side is not run; messages on a channel go in-process between its two ends.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
