// Stand-in for the ad network's SDK (not rebuilt): the error a failed load reports.
package com.facebook.ads;

public class AdError {
}
