// Stand-in for the eros Weex framework (not served by any registry): only the members the app calls.
package com.eros.framework.manager.impl.dispatcher;

import com.squareup.otto.Bus;

/** The app's one event bus (otto), on which native results such as a payment's reach the pages' gates. */
public class DispatchEventManager {
    private final Bus mBus = new Bus();

    public Bus getBus() {
        return mBus;
    }
}
