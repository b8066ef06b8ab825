// Stand-in for the JD Kepler SDK (not served by any registry; a shopping service): only the members the app calls.
package com.kepler.jd.Listener;

/** Progress of opening a JD link: 1 opening, 4 the JD app cannot open it (the caller may fall back to the web page). */
public interface OpenAppAction {
    void onStatus(int status);
}
