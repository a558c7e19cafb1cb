// Stand-in for Flutter's BinaryMessenger. No Dart VM runs here, so messages are not encoded:
// the Dart side (played by the start and the tests) sends a MethodCall on a channel with send,
// and the handler that MethodChannel set for that channel answers through the given Result.
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BinaryMessenger {
  private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();

  void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  /** Delivers a call from the Dart side; with no handler on the channel it is not implemented. */
  public void send(String channel, MethodCall call, MethodChannel.Result result) {
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) {
      result.notImplemented();
    } else {
      handler.onMethodCall(call, result);
    }
  }
}
