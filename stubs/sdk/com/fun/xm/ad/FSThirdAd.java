// Stand-in for the Funshion ad SDK (com.fun.xm, a vendor aar no registry serves): only the members the app calls.
package com.fun.xm.ad;

/** A third-party ad the SDK would mediate; this stand-in never creates one. */
public class FSThirdAd {
}
