/*
 * Contract to bind an activity to the service an intent names, and to unbind it.
 */
package com.valrotra.sensoryboxservers;

import android.app.Activity;
import android.content.Intent;

interface IServiceWrapper {

	void doBindService(Activity activity, Intent intent);

	void doUnbindService(Activity activity);
}
