package toolkit.sdk.android.core.runtime.base.storage;

import java.util.Map;

public interface PrefsInspector {
    String getName();

    Map<String, ?> getAll();
}
