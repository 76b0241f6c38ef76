/*
 * Stand-in for the ad service's request, which is not rebuilt here. It carries nothing;
 * AdView.loadAd only accepts it.
 */
package com.google.ads;

/**
 * The library's request also holds keywords and test settings; this one holds none.
 */
public class AdRequest {
}
