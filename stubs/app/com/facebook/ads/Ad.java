// Stand-in for the ad network's SDK (not rebuilt): an ad as its listeners see it.
package com.facebook.ads;

public interface Ad {
}
