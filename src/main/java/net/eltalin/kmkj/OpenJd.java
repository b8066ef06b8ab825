/*
 * Opens a URL through KeplerApiManager's web-view service: open() first calls openJDUrlPage with a
 * timeOut of 30 and an OpenAppAction, and falls back to openJDUrlWebViewPage when that action
 * reports status 4. Status reports are posted to a Handler created in open(), so handling runs on
 * the thread that called open(), which needs a Looper. Both calls share one KeplerAttachParameter,
 * and mKelperTask holds the task returned by openJDUrlPage.
 */
package net.eltalin.kmkj;

import android.app.Activity;
import android.os.Handler;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import org.json.JSONException;

public class OpenJd {
    private Activity mContext;
    Handler mHandler;
    private KelperTask mKelperTask;
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    private int timeOut = 30;

    public OpenJd(Activity application){
        mContext=application;
    }

    public  void  open(  final String url){
        // The action reads this field when a status arrives, so a later open() call also moves
        // status handling for earlier actions to the new Handler.
        mHandler = new Handler();
        OpenAppAction mOpenAppAction = new OpenAppAction() {
            @Override
            public void onStatus(final int status) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any status other than 1 drops the stored task; only status 4 leads to
                        // further work, and every other value is ignored.
                        if (status != 1) {
                            mKelperTask = null;
                        }
                        if (status == 4) {
                            openWeb(url);
                        } else if (status == 2) {

                        } else if (status == 5) {

                        } else if (status == 3) {

                        } else {

                        }
                    }
                });
            }

        };
        openNative(url, mOpenAppAction);

    }


    private void openWeb(String url) {
        try {
            KeplerApiManager.getWebViewService().openJDUrlWebViewPage(url, mKeplerAttachParameter);
        } catch (KeplerBufferOverflowException e) {
            e.printStackTrace();
        }
    }

    private void openNative(String url, OpenAppAction mOpenAppAction) {
        try {
            mKelperTask = KeplerApiManager.getWebViewService().openJDUrlPage(url, mKeplerAttachParameter, mContext, mOpenAppAction, timeOut);
        } catch (KeplerBufferOverflowException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
