/*
 * Activity methods that ToastSingleton calls to inflate its toast view and to get the application
 * context.
 */
package com.valrotra.layouts.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public interface IRedDotStatusActivity {

    <T extends View> T findViewById(int id);
    Context getApplicationContext();
    LayoutInflater getLayoutInflater();

}
