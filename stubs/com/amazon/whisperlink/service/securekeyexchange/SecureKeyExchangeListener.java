// Stand-in for a vendor SDK type that no registry serves: only what the Xamarin wrappers in
// src/main/java/mono implement or name.
package com.amazon.whisperlink.service.securekeyexchange;

public interface SecureKeyExchangeListener {
  final class SecureKeyExchangeError {}

  void onError(SecureKeyExchangeError p0);
  void onKeyAvailable(String p0);
}
