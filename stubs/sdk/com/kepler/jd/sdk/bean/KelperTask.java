// Stand-in for the JD Kepler SDK (not served by any registry; a shopping service): only the members the app calls.
package com.kepler.jd.sdk.bean;

/** One opening of a JD link. */
public class KelperTask {
}
