/*
 * Shows a fixed screen built from the permissions_rationale layout; it holds no state and handles
 * no input.
 */
package com.selroto.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity that shows the permissions rationale
 */
public final class PermissionsRationaleActivity extends Activity {

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // Android requires this super call; if it is left out, the framework throws
    // SuperNotCalledException.
    super.onCreate(savedInstanceState);

    setContentView(R.layout.permissions_rationale);
  }

}
