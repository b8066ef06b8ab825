// Stand-in for the eros Weex framework (not served by any registry): its main page, the app's launcher Activity.
package com.eros.framework.activity;

import android.app.Activity;

/** The app's home page: a blank page under the app's name (the window title); it loads no JS page. */
public class MainActivity extends Activity {
}
