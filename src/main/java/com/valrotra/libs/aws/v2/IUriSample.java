/*
 * A sample's ID, URI and extension, plus a method that builds an Intent.
 */
package com.valrotra.libs.aws.v2;

import android.content.Context;
import android.content.Intent;

public interface IUriSample {
    public Intent buildIntent(Context context);

    String getSampleId();

    String getExtension();

    String getUri();
}
