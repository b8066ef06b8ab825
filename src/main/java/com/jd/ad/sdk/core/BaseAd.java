/*
 * Holds the state of one ad placement and moves its load, render, show and close events onto the
 * main thread before they reach a JadListener. loadAd posts a task that reaches doLoad, which
 * checks the parameters, network and destroyed flag, looks up the placement's AdInfo from
 * AdConfigLoader, builds an AdRequest2 and hands it to the subclass's startLoad. Subclasses report
 * results through the post and report methods; each returns early once destroyed, otherwise posts
 * a task object to MainThreadExecutor. The static bridges let those tasks reach the private notify
 * methods, which update the AdTracker state and call the listener.
 */
package com.jd.ad.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.common.AdLog;
import com.jd.ad.sdk.config.AdConfigLoader;
import com.jd.ad.sdk.entity.AdInfo;
import com.jd.ad.sdk.network.NetworkUtils;
import com.jd.ad.sdk.report.EventReporter;
import com.jd.ad.sdk.request.AdRequest2;
import com.jd.ad.sdk.request.AdStats;
import com.jd.ad.sdk.base.AdSpec;
import com.jd.ad.sdk.tracker.AdTracker;
import com.jd.ad.sdk.util.AdLogger;
import com.jd.ad.sdk.util.ContextInitializer;
import com.jd.ad.sdk.common.MainThreadExecutor;
import com.jd.ad.sdk.util.RequestIdGenerator;
import com.jd.ad.sdk.model.error.JadError;
import com.jd.ad.sdk.model.error.JadErrorBuilder;
import com.jd.ad.sdk.template.AdLoader;
import com.jd.ad.sdk.template.AdLoaderProvider;
import com.jd.ad.sdk.work.JadPlacementParams;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class BaseAd {
    /**
     * Rebuilt on every doLoad, so it describes only the most recent load.
     */
    public AdRequest2 adRequest;

    /**
     * ad request id
     */
    public String requestId;

    public int adType;

    /**
     * Weak so the ad object does not keep an Activity alive; it refers to null when the
     * constructor got a null activity.
     */
    @NonNull
    public final WeakReference<Activity> activityRef;
    /**
     * Set to the application context rather than the Activity itself; destroy sets it to null, so
     * getContext returns null afterwards.
     */
    public Context context;

    /**
     * Copied from the request's token in doLoad, so it is null until a load gets past all checks.
     */
    public String adToken;

    /**
     * Cleared both by notifyAdClosed and by destroy, after which every notify method quietly does
     * nothing.
     */
    public JadListener listener;

    /**
     * Filled from placementParams only inside doLoad, so the close and exposure logs show null
     * before the first load.
     */
    public String placementId;
    /**
     * Volatile so a destroy() on one thread is visible to post and report calls made on another.
     */
    public volatile boolean destroyed;

    /**
     * Null unless a subclass overrides createTracker, so every use is guarded by a null check.
     */
    public AdTracker adTracker;
    public int matchCount;
    public final AdStats adStats = new AdStats();
    public final JadPlacementParams placementParams;

    /**
     * Created once, on the first doLoad that passes every check, and reused by later loads.
     */
    public AdLoader loadTask;

    @UiThread
    private void onRenderCallback(View adView) {
        AdLog.builder("seven_back=====onAdRenderCallback====")
                .append("TYPE=").append(getSourceType()).toString();

        Looper mainLoop = Looper.getMainLooper();
        Looper current = Looper.myLooper();

        if (mainLoop != current) {
            AdLogger.error("seven_back===thread error!!");
        }

        // Reads the field once so the null check and the callbacks use the same listener object.
        JadListener currentListener = listener;
        if (currentListener == null) {
            return;
        }

        if (adView == null) {
            if (adTracker != null) {
                // State 7 is also what notifyRenderFailed sets, so a null view counts as a render
                // failure and the listener gets code 20023.
                adTracker.updateState(7);
            }
            currentListener.onAdRenderFailed(20023, "ad view is null");
        } else {
            // A View can have only one parent, and adding one that already has a parent throws
            // IllegalStateException, so it is detached before the listener receives it.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            if (adTracker != null) {
                adTracker.updateState(2);
            }
            currentListener.onAdRenderSuccess(adView);
        }
    }

    /**
     * Public and not guarded by destroyed, unlike postRenderFailed, which reaches the listener
     * later through a posted task.
     */
    @UiThread
    public void notifyRenderFailed(int code, String message) {
        AdLog.builder("seven_back=====onAdRenderFailedCallback====")
                .append("TYPE=").append(getSourceType())
                .append(",code=").append(code)
                .append(",error=").append(message).toString();

        Looper.getMainLooper();
        Looper.myLooper();

        if (adTracker != null) {
            adTracker.updateState(7);
        }
        if (listener != null) {
            listener.onAdRenderFailed(code, message);
        }
    }

    @UiThread
    public void notifyAdClicked() {
        AdLog.builder("seven_back=====onAdClickCallback====")
                .append("TYPE=").append(getSourceType()).toString();

        Looper.getMainLooper();
        Looper.myLooper();

        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @UiThread
    public void notifyAdExposed() {
        AdLog.builder("seven_back=====onAdShowedCallback====")
                .append("TYPE=").append(getSourceType()).toString();

        Looper.getMainLooper();
        Looper.myLooper();

        if (listener != null) {
            listener.onAdExposure();
        }
    }

    @UiThread
    public void notifyAdClosed() {
        AdLog.builder("seven_back=====onAdCloseCallback====")
                .append("TYPE=").append(getSourceType()).toString();

        Looper.getMainLooper();
        Looper.myLooper();

        if (adTracker != null) {
            adTracker.updateState(5);
        }

        if (listener != null) {
            listener.onAdDismissed();
        }

        // Dropping the listener after onAdDismissed means any callbacks still queued for this ad
        // reach nobody.
        listener = null;
    }

    @UiThread
    private void notifyLoadFailed(int code, String message) {
        AdLog.builder("seven_back=====onAdLoadFailedCallback====")
                .append("TYPE=").append(getSourceType())
                .append(",code=").append(code)
                .append(",error=").append(message).toString();

        Looper.getMainLooper();
        Looper.myLooper();

        if (adTracker != null) {
            // State 6 marks a failed load; none of the failure paths in doLoad or loadAd skips
            // this method, because all of them go through postLoadFailed.
            adTracker.updateState(6);
        }

        if (listener != null) {
            listener.onAdLoadFailed(code, message);
        }
    }

    @UiThread
    private void notifyLoadSuccess() {
        AdLog.builder("seven_back=====onAdLoadCallback====")
                .append("TYPE=").append(getSourceType()).toString();

        Looper.getMainLooper();
        Looper.myLooper();

        if (listener != null) {
            listener.onAdLoadSuccess();
        }
    }

    // Static bridges used by the tasks posted to the main thread.
    public static WeakReference getActivityRef(BaseAd ad) {
        return ad.activityRef;
    }

    public static void runLoad(BaseAd ad) {
        ad.doLoad();
    }

    public static void dispatchLoadSuccess(BaseAd ad) {
        ad.notifyLoadSuccess();
    }

    public static void dispatchShow(BaseAd ad, Context context, ViewGroup adContainer) {
        ad.showAd(context, adContainer);
    }

    public static void dispatchLoadFailed(BaseAd ad, int code, String message) {
        ad.notifyLoadFailed(code, message);
    }

    public static void dispatchRender(BaseAd ad, View adView) {
        ad.onRenderCallback(adView);
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public BaseAd(Activity activity, JadPlacementParams params, JadListener listener) {
        this.placementParams = params;
        // With a null activity the process-wide context from ContextInitializer is used, so
        // network checks and startLoad still get a context.
        this.context = activity != null ? activity.getApplicationContext() : ContextInitializer.getAppContext();
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;

        // With null params the tracker stays null and the config is not initialised; the first
        // load then fails with 20033.
        if (params == null) {
            AdLogger.error("error input  parameter JadPlacementParams ! please check");
        } else {
            // The tolerate time from the params goes to the subclass hook, whose default returns
            // null.
            adTracker = createTracker(params.getTolerateTime());
            AdConfigLoader.init(params);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Like every post and report method below, it does nothing once destroyed and otherwise defers
     * the listener call to the main thread.
     */
    public void postRenderSuccess(View adView) {
        if (!destroyed) {
            AdLogger.debug("[load] ~~~~~~ render success ~~~~~~~");
            MainThreadExecutor.runOnMainThread(new RenderSuccessTask(this, adView));
        }
    }

    public void reportExposure() {
        if (!destroyed) {
            AdLogger.debug(AdLog.builder("[AdCallback] exposure, placementId: ").append(placementId).toString());
            MainThreadExecutor.runOnMainThread(new ExposureTask(this));
        }
    }

    public void postRenderFailed(int code, String message) {
        if (!destroyed) {
            AdLogger.debug("[load] render failed, " + message);
            MainThreadExecutor.runOnMainThread(new RenderFailedTask(this, code, message));
        }
    }

    public void postLoadSuccess() {
        if (!destroyed) {
            MainThreadExecutor.runOnMainThread(new LoadSuccessTask(this));
        }
    }

    public void postLoadFailed(int code, String message) {
        if (!destroyed) {
            AdLogger.debug("[load] load failed, " + message);
            MainThreadExecutor.runOnMainThread(new LoadFailedTask(this, code, message));
        }
    }

    public void postShowCallback() {
        if (!destroyed) {
            MainThreadExecutor.runOnMainThread(new ShowCallbackTask(this));
        }
    }

    public void reportClose() {
        if (!destroyed) {
            AdLogger.debug(AdLog.builder("[AdCallback] close, placementId: ").append(placementId).toString());
            MainThreadExecutor.runOnMainThread(new CloseTask(this));
        }
    }

    @Deprecated
    public final void showInGroup(ViewGroup container) {
        // No destroyed check here; showAd makes it on the main thread when the task runs.
        MainThreadExecutor.runOnMainThread(new ShowInGroupTask(this, container));
    }

    private void showAd(Context context, @NonNull ViewGroup adContainer) {
        if (destroyed) {
            AdLogger.error("当前广告实例已经销毁，请重新创建");
            reportClose();
            return;
        }

        try {
            // Any Throwable from the subclass renderer is turned into a close report and an SDK
            // error event with code 20030 instead of reaching the caller.
            renderAdView(context, adContainer);
        } catch (Throwable e) {
            AdLogger.error( AdLog.builder("error for show ad: ").append(e.getMessage()).toString());
            reportClose();
            EventReporter.report(EventReporter.CATEGORY_SDK, EventReporter.TYPE_ERROR, 20030, e.getMessage());
            return;
        }
    }

    /**
     * Tasks already posted still run, but with listener null their notify methods deliver nothing.
     */
    public void destroy() {
        destroyed = true;
        listener = null;
        context = null;
    }

    @NonNull
    public final AdStats getAdStats() {
        return adStats;
    }

    public void reportShowStart() {
        MainThreadExecutor.runOnMainThread(new ShowStartTask(this));
    }

    public final void bindActivity(Activity activity) {
        MainThreadExecutor.runOnMainThread(new BindActivityTask(this, activity));
    }

    /**
     * Subclasses override this to supply a tracker; the base returns null, which disables all
     * state updates.
     */
    public AdTracker createTracker(float tolerateTime) {
        return null;
    }

    public abstract void initSdk(Context context);

    public abstract void renderAdView(@NonNull Context context, @NonNull ViewGroup adContainer);

    public abstract void startLoad(@NonNull Context context, @NonNull AdRequest2 request);

    public abstract AdSpec.AdSpecType getSourceType();

    private JadError checkError() {
        // Network is checked before the destroyed flag, so when both fail the result is 20020, not
        // 20022.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return JadErrorBuilder.buildError(20020, "Network is not available,please check network");
        }
        if (destroyed) {
            return JadErrorBuilder.buildError(20022, "This ad object has been destroyed ");
        }
        return null;
    }

    @UiThread
    private void doLoad() {
        // Checks run in this order and stop at the first failure: missing params 20033, empty
        // placement id 20011, network or destroyed 20020 or 20022, no config entry 20006.
        if (placementParams == null) {
            postLoadFailed(20033, "params is null");
            return;
        }
        placementId = placementParams.getPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            postLoadFailed(20011, "placement id is null");
            return;
        }
        AdLogger.debug("================= Start ============== ");
        JadError error = checkError();
        if (error != null) {
            // Only these two errors are also sent to EventReporter; the other early failures reach
            // just the listener.
            EventReporter.report(EventReporter.CATEGORY_SDK, EventReporter.TYPE_ERROR, error.getCode(), error.getMessage());
            postLoadFailed(error.getCode(), error.getMessage());
            return;
        }
        Map<String, AdInfo> adMap = AdConfigLoader.getAdInfoMap(placementId);
        AdLogger.debug(AdLog.builder("[work] Load ins's size: ").append(adMap.size()).toString());
        // An empty map and a map without this placement's key both end as 20006, so a config
        // holding only other placements still fails.
        if (adMap.size() <= 0) {
            postLoadFailed(20006, "no matched ad");
            return;
        }
        AdInfo adInfo = adMap.get(placementId);
        if (adInfo == null) {
            postLoadFailed(20006, "no matched ad");
            return;
        }

        // A fresh id for each load, so a repeated loadAd on the same object gets a new request id
        // and token.
        requestId = RequestIdGenerator.generate();
        adRequest = new AdRequest2.Builder()
                .setStrategy(adInfo.getStrategy())
                .setSlot(adInfo.getSlot())
                .setSize(placementParams.getWidth(), placementParams.getHeight())
                .setSkipTime(placementParams.getSkipTime())
                .setSupportDeepLink(placementParams.isSupportDeepLink())
                .setHideClose(placementParams.isHideClose())
                .setSourceType(getSourceType())
                .setRequestId(requestId)
                .build();

        adToken = adRequest.getToken();
        // Read after the request is built; it stays at its old value when an earlier check fails.
        matchCount = AdConfigLoader.getMatchCount(placementId);
        if (loadTask == null) {
            loadTask = AdLoaderProvider.InstanceHolder.INSTANCE.createAdLoader();
        }

        // Subclasses receive the application context and are expected to finish through
        // postLoadSuccess or postLoadFailed.
        startLoad(getContext(), adRequest);
    }

    /**
     * The base always reports valid; subclasses can override it.
     */
    public boolean isValid() {
        return true;
    }

    public final void loadAd() {
        if (adTracker != null) {
            // Marked before posting, so the time counted includes the wait for the main thread.
            adTracker.markLoadStart();
        }
        try {
            MainThreadExecutor.runOnMainThread(new LoadTask(this));
        } catch (Throwable e) {
            // If posting the load task throws, the failure itself goes out through another
            // main-thread post, with code 20029, plus an SDK error event.
            postLoadFailed(20029, e.getMessage());
            EventReporter.report(EventReporter.CATEGORY_SDK, EventReporter.TYPE_ERROR, 20029, e.getMessage());
            AdLogger.error("loadAd error :" + e.getMessage());
        }
    }
}
