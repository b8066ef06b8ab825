// Stand-in for the JD Kepler SDK (not served by any registry; a shopping service): only the members the app calls.
package com.kepler.jd.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import org.json.JSONException;

public class KeplerApiManager {
    private static final KeplerApiManager sService = new KeplerApiManager();
    /** The JD app's package. */
    public static final String JD_PACKAGE = "com.jingdong.app.mall";
    private Context mContext;

    public static KeplerApiManager getWebViewService() {
        return sService;
    }

    /** Opens url in the JD app when it is installed (status 1), else reports status 4. */
    public KelperTask openJDUrlPage(String url, KeplerAttachParameter param, Activity activity, OpenAppAction action, int timeOut)
            throws KeplerBufferOverflowException, JSONException {
        mContext = activity.getApplicationContext();
        try {
            activity.getPackageManager().getPackageInfo(JD_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            action.onStatus(4);
            return null;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(JD_PACKAGE));
        action.onStatus(1);
        return new KelperTask();
    }

    /** Opens url as a web page. */
    public void openJDUrlWebViewPage(String url, KeplerAttachParameter param) throws KeplerBufferOverflowException {
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
