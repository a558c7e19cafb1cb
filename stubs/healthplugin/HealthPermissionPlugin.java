// Stand-in for the health permission Flutter plugin, which lives outside this repo: a plain
// FlutterPlugin with nothing of its own to attach.
package healthplugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class HealthPermissionPlugin implements FlutterPlugin {
  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {}
}
