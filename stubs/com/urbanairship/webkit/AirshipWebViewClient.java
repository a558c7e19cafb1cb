// Stand-in for a vendor SDK type that no registry serves: only what the Xamarin wrappers in
// src/main/java/mono implement or name.
package com.urbanairship.webkit;

public class AirshipWebViewClient {
  public interface Listener {
    boolean onClose(android.webkit.WebView view);
    void onPageFinished(android.webkit.WebView view, String url);
    void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error);
  }
}
