// Stand-in for the Chartboost SDK (not served here): no Chartboost ad is ever on screen.
package com.chartboost.sdk;

public class Chartboost {
    /**
     * Always false here; the real SDK returns true when it closed an ad that was showing.
     */
    public static boolean onBackPressed() {
        return false;
    }
}
