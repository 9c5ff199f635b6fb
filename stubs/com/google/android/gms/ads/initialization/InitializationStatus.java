// Stand-in for Google Mobile Ads' InitializationStatus: initialization is complete.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
