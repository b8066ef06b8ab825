// Stand-in for the JD Kepler SDK (not served by any registry; a shopping service): only the members the app calls.
package com.kepler.jd.sdk.exception;

public class KeplerBufferOverflowException extends Exception {
}
