package com.evvotix.merlincrm;

/**
 * Shows the licences page named by the "mURL" extra (file:///android_asset/licenses.htm), on
 * ViewLog's screen.
 */
public class ViewLicences extends ViewLog {
}
