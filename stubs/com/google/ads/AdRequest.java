// Stand-in for the old AdMob SDK (an ad service, not rebuilt): a request with no targeting.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        NO_FILL
    }
}
