package toolkit.sdk.android.core.runtime.base.payload.plugin;

import app.lock.host.SdkContext;

public class PluginHelper {
    public final SdkContext context;

    public PluginHelper(SdkContext context) {
        this.context = context;
    }
}
