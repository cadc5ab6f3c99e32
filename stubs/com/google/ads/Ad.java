// Stand-in for the old AdMob SDK (an ad service, not rebuilt): no ad network is reachable.
package com.google.ads;

public interface Ad {
}
