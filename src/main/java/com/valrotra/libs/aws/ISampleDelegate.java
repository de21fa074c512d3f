/*
 * Receives the load result and supplies the Context used for database access.
 */
package com.valrotra.libs.aws;

import android.content.Context;

public interface ISampleDelegate {
  void onSamplesLoaded(boolean sawError);

  Context getApplicationContext();
}
