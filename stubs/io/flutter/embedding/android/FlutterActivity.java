// Stand-in for the Flutter embedding's FlutterActivity (the Flutter engine is not here): it makes
// one FlutterEngine when created and hands it to configureFlutterEngine. It draws nothing; Dart
// draws the screen.
package io.flutter.embedding.android;

import android.os.Bundle;
import androidx.activity.ComponentActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends ComponentActivity {
  private FlutterEngine flutterEngine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    flutterEngine = new FlutterEngine();
    configureFlutterEngine(flutterEngine);
  }

  public void configureFlutterEngine(FlutterEngine flutterEngine) {}

  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }
}
