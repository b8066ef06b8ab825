package net.eltalin.kmkj;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in Robolectric: BaseApplication from the manifest, then the Activity named by
 * -Dactivity=... with the extras given as -Dextra.NAME=VALUE, and prints what the screen shows.
 * Run: mvn -q test -Dtest=Launcher -Dactivity=net.eltalin.kmkj.view.NorMalWebActivity -Dextra.title=Hi
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** Starts the Activity of the given class with the extras, resumed and visible. */
    public static Activity start(String className, java.util.Map<String, String> extras) throws Exception {
        Intent intent = new Intent();
        intent.setClassName("net.eltalin.kmkj", className);
        for (java.util.Map.Entry<String, String> e : extras.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void print(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getName());
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("activity");
        if (name == null) {
            System.out.println("application: " + org.robolectric.RuntimeEnvironment.getApplication().getClass().getName());
            return;
        }
        java.util.Map<String, String> extras = new java.util.HashMap<>();
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.")) {
                extras.put(key.substring(6), System.getProperty(key));
            }
        }
        Activity activity = start(name, extras);
        StringBuilder out = new StringBuilder();
        out.append("title: ").append(activity.getTitle()).append('\n');
        print(activity.getWindow().getDecorView(), "", out);
        System.out.println(out);
    }
}
