// Stand-in for Google Mobile Ads' AdMobAdapter: only the key of an AdRequest's network extras here.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
