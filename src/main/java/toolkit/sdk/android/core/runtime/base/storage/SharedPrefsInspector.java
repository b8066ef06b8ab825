package toolkit.sdk.android.core.runtime.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPrefsInspector implements PrefsInspector {
    public final String name;
    public final SharedPreferences preferences;

    public SharedPrefsInspector(Context context, String name) {
        this.name = name;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Map<String, ?> getAll() {
        return preferences.getAll();
    }
}
