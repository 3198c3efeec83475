// Stand-in for the ad service's SDK: an ad.
package com.facebook.ads;

public interface Ad {
}
