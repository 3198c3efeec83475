// Stand-in for the ad service's SDK: an error report.
package com.facebook.ads;

public class AdError {
}
