/*
 * Marker: DebugReportLayout and StatusReportLayout change view visibility only for activities that
 * implement it.
 */
package com.valrotra.layouts.report;

public interface IStatusReportActivity {
}
