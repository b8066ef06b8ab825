/*
 * Loads one native ad, either through the OPPO SDK or from a network response, turns it into an
 * AdInfo for a listener, and then tracks the ad's exposure and clicks. LoadTask starts an OPPO
 * load and arms a 1.5 s timeout (message 153). NativeAdCallback stores the result and posts
 * message 257, and its handler builds the AdInfo; onSuccess and onFailure handle a network
 * response with request code 256. bindAdView wires click listeners to handleClick and reports
 * exposure once, polling each second with message 289 until the container is visible, so it is
 * meant to run after an ad has loaded. All three messages run on one main-looper handler that
 * reads and writes the loader's fields.
 */
package com.zenretra.hads.ad.nativead;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.oppo.mobad.api.ad.NativeAd;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.INativeAdFile;
import com.zenretra.base.net.EventReporter;
import com.zenretra.base.net.NetResponse;
import com.zenretra.base.util.DisplayUtil;
import com.zenretra.hads.HadsAdActivity;
import com.zenretra.hads.common.AdConstants;
import com.zenretra.hads.common.AdManager;
import com.zenretra.hads.download.HadsdLoadService;
import com.zenretra.hads.model.AdInfo;
import com.zenretra.hads.util.AdUtils;
import com.zenretra.hads.common.data.AdKeys;
import com.zenretra.hads.common.data.HadsEventPayload;
import com.zenretra.hads.util.record.TrackingInfo;
import com.zenretra.hads.util.record.TrackingReporter;
import com.zenretra.ads.base.SdkConfig2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Acts as the EventReporter callback for its own click and impression reports, and as the receiver
 * of the network ad response with request code 256.
 */
public final class NativeAdLoader implements NetResponse.EventReportCallback {
    public Context appContext;
    /**
     * The timeout clears this, so results that arrive after a timeout reach no one; the other
     * error paths keep it set.
     */
    public AdCallback listener;
    /**
     * The converted ad, which handleClick and reportExposure depend on; it is replaced on each 257
     * message or network success.
     */
    AdInfo adInfo;
    /**
     * Slot settings: platform picks the own-server ("qa_hads") or OPPO ("qa_oppo") path, and the
     * slot holds the tracking URL lists.
     */
    public com.zenretra.ads.model.AdInfo adSlot;
    public ViewGroup container;
    public AdDownloadCallback interactionListener;
    public INativeAdData nativeAdData;
    /**
     * Set on the first exposure so impressions are reported at most once per loader; nothing
     * resets it.
     */
    private boolean exposed;
    // 153: load timeout, 257: convert the loaded OPPO ad, 289: poll until the container is visible
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Reports the timeout once and then drops the listener, so a later OPPO success or
                // error is not delivered.
                case 153:
                    if (listener != null) {
                        listener.onAdError("request time out");
                        listener = null;
                    }
                    break;
                case 257:
                    try {
                        // A missing or invalid ad, or no slot, ends here with an error, and the
                        // listener is kept.
                        if (nativeAdData == null || !nativeAdData.isAdValid() || adSlot == null) {
                            if (listener != null) {
                                listener.onAdError("ad data invalid");
                            }
                            return;
                        }
                        // Clears the previous ad so handleClick and reportExposure do not act on
                        // stale data if the new ad has no images.
                        if (adInfo != null) {
                            adInfo = null;
                        }
                        // With no image files the method returns silently; the timeout was already
                        // cancelled by NativeAdCallback, so the listener gets neither callback.
                        if (nativeAdData.getImgFiles() == null || nativeAdData.getImgFiles().size() <= 0) {
                            return;
                        }
                        final INativeAdFile imgFile = nativeAdData.getImgFiles().get(0);
                        adInfo = new AdInfo();
                        if (imgFile != null) {
                            adInfo.imageUrl = imgFile.getUrl();
                        }
                        adInfo.title = nativeAdData.getTitle();
                        adInfo.description = nativeAdData.getDesc();
                        // OPPO interaction type 0 stays 0, types 1 and 3 become 1, and any other
                        // value, for example 2 or 4, becomes 2.
                        if (nativeAdData.getInteractionType() == 0) {
                            adInfo.interactionType = 0;
                        } else if (nativeAdData.getInteractionType() != 1 && nativeAdData.getInteractionType() != 3) {
                            adInfo.interactionType = 2;
                        } else {
                            adInfo.interactionType = 1;
                        }
                        if (nativeAdData.getIconFiles() != null && nativeAdData.getIconFiles().size() > 0) {
                            INativeAdFile iconFile = nativeAdData.getIconFiles().get(0);
                            if (iconFile != null) {
                                adInfo.iconUrl = iconFile.getUrl();
                            }
                        }
                        // Matches what onSuccess builds for network ads: material type 2 and a
                        // one-entry image list, whose entry is null when the first image file was
                        // null.
                        adInfo.materialType = 2;
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(adInfo.imageUrl);
                        adInfo.imageList = arrayList;
                        if (listener != null) {
                            listener.onAdLoaded(adInfo);
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onAdError("Request error 5006 " + e.getMessage());
                        }
                    }
                    break;
                case 289:
                    // The exposure poll runs only while a container and interaction listener are
                    // bound. Once the container is visible it reports and stops; otherwise it
                    // retries after a second, but only while the container is attached to a
                    // window.
                    if (!(container == null || interactionListener == null)) {
                        if (isViewVisible(container)) {
                            reportExposure(container);
                            return;
                        }
                        if (container.getWindowToken() != null) {
                            handler.sendEmptyMessageDelayed(289, 1000);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Initialises AdManager with the given context and keeps only the application context, which
     * later starts activities and the download service from clicks.
     */
    public NativeAdLoader(Context context) {
        AdManager.getInstance().init(context);
        appContext = context.getApplicationContext();
    }

    /**
     * The container, every click view and every creative view all route a click to handleClick on
     * the container and then to onADClicked(0, 0). A null container makes the call do nothing.
     * Exposure is tried at once, then through the 289 poll, which is restarted on each attach
     * unless the ad was already exposed.
     */
    public final void bindAdView(ViewGroup viewGroup, List<View> clickViews, List<View> creativeViews, AdDownloadCallback interactionListener) {
        if (viewGroup != null) {
            container = viewGroup;
            this.interactionListener = interactionListener;
            // Returns false so the touch is not consumed and the container's click listener still
            // fires.
            viewGroup.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    motionEvent.getAction();
                    return false;
                }
            });
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    handleClick(container);
                    if (NativeAdLoader.this.interactionListener != null) {
                        NativeAdLoader.this.interactionListener.onADClicked(0, 0);
                    }
                }
            });
            if (clickViews != null && clickViews.size() > 0) {
                Iterator<View> it = clickViews.iterator();
                while (it.hasNext()) {
                    it.next().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            handleClick(container);
                            if (NativeAdLoader.this.interactionListener != null) {
                                NativeAdLoader.this.interactionListener.onADClicked(0, 0);
                            }
                        }
                    });
                }
            }
            if (creativeViews != null && creativeViews.size() > 0) {
                Iterator<View> it2 = creativeViews.iterator();
                while (it2.hasNext()) {
                    it2.next().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            handleClick(container);
                            if (NativeAdLoader.this.interactionListener != null) {
                                NativeAdLoader.this.interactionListener.onADClicked(0, 0);
                            }
                        }
                    });
                }
            }
            viewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Removing any pending poll before queuing a new one keeps at most one 289
                    // message in flight; detaching stops the poll.
                    handler.removeMessages(289);
                    if (!exposed) {
                        handler.sendEmptyMessageDelayed(289, 1000);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeMessages(289);
                }
            });
            if (isViewVisible(viewGroup)) {
                reportExposure(viewGroup);
            } else {
                handler.sendEmptyMessageDelayed(289, 1000);
            }
        }
    }

    /**
     * Visible means the view is non-null, the screen is on and isViewShown accepts the view.
     */
    public static boolean isViewVisible(View view) {
        if (view == null || !isScreenOn(view.getContext()) || !isViewShown(view)) {
            return false;
        }
        return true;
    }

    // A view counts as shown when at least 30% of its area is on screen.
    private static boolean isViewShown(View view) {
        boolean shown = false;
        if (view != null && view.getParent() != null) {
            // Either the isShown result or the VISIBLE flag lets the area check run; the area
            // check alone decides the result.
            if (view.isShown() || view.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                if (view.getGlobalVisibleRect(rect)) {
                    long visibleArea = rect.height() * rect.width();
                    long area = view.getHeight() * view.getWidth();
                    // Example: a 200x100 view whose visible rect is 200x40 gives 8000*100 = 800000
                    // against 20000*30 = 600000, so it counts as shown; a view with zero area
                    // never does.
                    if (area > 0 && visibleArea * 100L >= area * 30L) {
                        shown = true;
                    }
                }
            }
        }
        return shown;
    }

    private static boolean isScreenOn(Context context) {
        boolean screenOn = false;
        try {
            // isScreenOn is looked up by reflection; a missing service or method, or any
            // exception, leaves the result false, so the view is treated as not visible.
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            Method method;
            if (powerManager != null) {
                method = powerManager.getClass().getMethod("isScreenOn", new Class[0]);
            } else {
                method = null;
            }
            if (method != null && ((Boolean) method.invoke(powerManager)).booleanValue()) {
                screenOn = true;
            }
        } catch (Exception e) {
        }
        return screenOn;
    }

    /**
     * For the own-server platform this reports the ad's click URLs, then tries the deep link, then
     * opens the landing page or starts a download. For OPPO it passes the click to the SDK. The
     * slot's click tracking URLs are reported at the end unless an earlier return was taken; the
     * deep link branch reports them itself. Every exception is swallowed.
     */
    public final void handleClick(View view) {
        try {
            // Without a view or a converted ad the click does nothing.
            if (view != null && adInfo != null) {
                int i;
                String landingUrl;
                if (adSlot.platform.equals("qa_hads")) {
                    String clickUrl;
                    Uri uri;
                    String scheme;
                    Intent intent;
                    if (!(adInfo == null || adInfo.clickUrls == null || adInfo.clickUrls.isEmpty())) {
                        for (i = 0; i < adInfo.clickUrls.size(); i++) {
                            clickUrl = adInfo.clickUrls.get(i);
                            if (!TextUtils.isEmpty(clickUrl)) {
                                // Each non-empty click URL is sent with its time macros filled and
                                // this loader as the callback.
                                EventReporter.report(replaceEventTimes(clickUrl), 261, new HadsEventPayload(), this);
                            }
                        }
                    }
                    // A deep link wins when DisplayUtil.canHandleIntent accepts it. The link opens
                    // in a new, cleared task after the deep link and slot click URLs are reported.
                    if (!TextUtils.isEmpty(adInfo.deepLink)) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.deepLink));
                        if (DisplayUtil.canHandleIntent(appContext, intent)) {
                            reportUrls(adInfo.deepLinkUrls);
                            reportUrls(adSlot.clickTrackingUrls);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(intent);
                            return;
                        }
                    }
                    landingUrl = adInfo.landingUrl;
                    // With no landing URL the method returns before the slot click tracking is
                    // reported.
                    if (TextUtils.isEmpty(landingUrl)) {
                        return;
                    }
                    uri = Uri.parse(landingUrl);
                    scheme = uri.getScheme().toLowerCase();
                    // Only http and https landing URLs are acted on; other schemes fall through to
                    // the click tracking report.
                    if (scheme.equals("http") || scheme.equals("https")) {
                        // A path ending in ".apk", compared in lower case so "/app.APK" matches,
                        // or interaction type 2 sends the click to the download branch; anything
                        // else opens a page.
                        if (!uri.getPath().toLowerCase().endsWith(".apk") && adInfo.interactionType != 2) {
                            if (TextUtils.isEmpty(adInfo.landingUrl) && adInfo.interactionType != 1) {
                                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl));
                                if (DisplayUtil.canHandleIntent(appContext, intent2)) {
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    appContext.startActivity(intent2);
                                } else {
                                    Intent intent3 = new Intent(appContext, HadsAdActivity.class);
                                    intent3.putExtra("url", landingUrl);
                                    appContext.startActivity(intent3);
                                }
                            } else {
                                // The landing page opens in HadsAdActivity. When the ad names a
                                // package, download tracking is recorded first and the package
                                // name is passed as an extra.
                                Intent intent4 = new Intent(appContext, HadsAdActivity.class);
                                intent4.putExtra("url", adInfo.landingUrl);
                                if (!TextUtils.isEmpty(adInfo.appPackage)) {
                                    sendTrackingInfo(appContext, adInfo, landingUrl);
                                    intent4.putExtra(new String(AdKeys.packageNameKey), adInfo.appPackage);
                                }
                                intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                appContext.startActivity(intent4);
                            }
                        } else {
                            // Direct APK link or download ad: hand over to the download service
                            sendTrackingInfo(appContext, adInfo, landingUrl);
                            // Shows a toast, then hands the download URL and package name to
                            // HadsdLoadService with action "b".
                            AdUtils.showToast(appContext, "\u8f6f\u4ef6\u6b63\u5728\u4e0b\u8f7d");
                            Bundle bundle = new Bundle();
                            bundle.putString(new String(AdKeys.downloadUrlKey), landingUrl);
                            bundle.putString(new String(AdKeys.packageNameKey), adInfo.appPackage);
                            HadsdLoadService.start(appContext, "b", bundle);
                        }
                    }
                } else if (adSlot.platform.equals("qa_oppo")) {
                    // For OPPO the SDK handles the click itself, including its own landing
                    // behaviour.
                    nativeAdData.onAdClick(view);
                }
                reportUrls(adSlot.clickTrackingUrls);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Marks the ad exposed before anything else, so repeat calls from the poll or the attach
     * listener do nothing. It then notifies onADExposed(0, 0) and reports the own-server
     * impression URLs or calls onAdShow for OPPO, and finally reports the slot's show tracking
     * URLs. Exceptions are swallowed, and exposed stays true even if reporting failed.
     */
    public final void reportExposure(View view) {
        if (!exposed && view != null) {
            exposed = true;
            try {
                if (this.interactionListener != null) {
                    this.interactionListener.onADExposed(0, 0);
                }
                if (this.adSlot.platform.equals("qa_hads")) {
                    String impressionUrl;
                    if (!(adInfo == null || adInfo.impressionUrls == null || adInfo.impressionUrls.isEmpty())) {
                        for (int i = 0; i < adInfo.impressionUrls.size(); i++) {
                            impressionUrl = adInfo.impressionUrls.get(i);
                            if (!TextUtils.isEmpty(impressionUrl)) {
                                EventReporter.report(replaceEventTimes(impressionUrl), 261, new HadsEventPayload(), this);
                            }
                        }
                    }
                } else if (this.adSlot.platform.equals("qa_oppo") && this.nativeAdData != null) {
                    this.nativeAdData.onAdShow(view);
                }
                reportUrls(this.adSlot.showTrackingUrls);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds a TrackingInfo for a download from the ad's tracking URL lists, each joined by
     * AdUtils.stringify, with status 0 and the app name falling back to the ad title, and passes
     * it to TrackingReporter. Failures are ignored.
     */
    private static void sendTrackingInfo(Context context, AdInfo adInfo, String downloadUrl) {
        try {
            TrackingInfo trackingInfo = new TrackingInfo();
            trackingInfo.downloadUrl = downloadUrl;
            if (!TextUtils.isEmpty(adInfo.appPackage)) {
                trackingInfo.packageName = adInfo.appPackage;
            }
            trackingInfo.downloadStartUrls = AdUtils.stringify(adInfo.downloadStartUrls);
            trackingInfo.downloadFinishUrls = AdUtils.stringify(adInfo.downloadFinishUrls);
            trackingInfo.openUrls = AdUtils.stringify(adInfo.openUrls);
            trackingInfo.status = 0;
            if (TextUtils.isEmpty(adInfo.appName)) {
                trackingInfo.appName = adInfo.title;
            } else {
                trackingInfo.appName = adInfo.appName;
            }
            trackingInfo.hostPackageName = context.getPackageName();
            trackingInfo.sdkVersion = AdConstants.getSdkVersion();
            trackingInfo.installStartUrls = AdUtils.stringify(adInfo.installStartUrls);
            trackingInfo.installFinishUrls = AdUtils.stringify(adInfo.installFinishUrls);
            TrackingReporter.report(context, trackingInfo);
        } catch (Exception e) {
        }
    }

    /**
     * Each URL is reported with its time macros filled and no callback. A null list, or an entry
     * that throws, ends the loop with a stack trace, so any later URLs are skipped.
     */
    public static void reportUrls(List<String> urls) {
        try {
            for (String url : urls) {
                EventReporter.report(replaceEventTimes(url), 261, new HadsEventPayload(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fills the event time macros of a tracking URL.
    private static String replaceEventTimes(String url) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            // A null URL throws here and is returned unchanged.
            if (url.contains("__EVENT_TIME_START__")) {
                url = url.replace("__EVENT_TIME_START__", String.valueOf(currentTimeMillis));
            }
        } catch (Exception e) {
            return url;
        }
        try {
            // nextInt(60) gives 0 to 59, so the end time is 5 to 64 ms after the start time; for
            // example, a start of 1000 gives an end between 1005 and 1064.
            currentTimeMillis += new Random().nextInt(60) + 5;
            if (url.contains("__EVENT_TIME_END__")) {
                url = url.replace("__EVENT_TIME_END__", String.valueOf(currentTimeMillis));
            }
        } catch (Exception e2) {
        }
        return url;
    }

    @Override
    public final void onSuccess(Object response) {
        handler.removeMessages(153);
        NetResponse netResponse = (NetResponse) response;
        if (netResponse.requestCode == 256) {
            try {
                // The body is taken as an AdInfo. Code "200" gives the listener the ad with
                // material type 2 and a one-image list, then reports the slot's load tracking
                // URLs. Any other code becomes a "No ads" error, and a wrong body type or a null
                // body lands in the catch as a data exception.
                adInfo = (AdInfo) netResponse.body;
                if ("200".equals(adInfo.code)) {
                    adInfo.materialType = 2;
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(adInfo.imageUrl);
                    adInfo.imageList = arrayList;
                    if (listener != null) {
                        listener.onAdLoaded(adInfo);
                    }
                    reportUrls(adSlot.loadTrackingUrls);
                } else if (listener != null) {
                    listener.onAdError("No ads:" + adInfo.code);
                }
            } catch (Throwable th) {
                if (listener != null) {
                    listener.onAdError("data exception" + th.getMessage());
                }
            }
        }
    }

    @Override
    public final void onFailure(Object response) {
        handler.removeMessages(153);
        // Only a failed ad request (code 256) reaches the listener; failed tracking reports are
        // ignored apart from cancelling the timeout.
        if (((NetResponse) response).requestCode == 256 && listener != null) {
            listener.onAdError("request failed");
        }
    }

    /**
     * Starts an OPPO native load for a slot. A null slot gives error 5006, a non-OPPO platform
     * gives 5005, and an uninitialised OPPO SDK gives an error when a listener is set.
     */
    public final class LoadTask implements Runnable {
        private Context context;
        private com.zenretra.ads.model.AdInfo adSlot;

        public LoadTask(Context context, com.zenretra.ads.model.AdInfo adSlot) {
            this.context = context;
            this.adSlot = adSlot;
        }

        @Override
        public final void run() {
            if (this.adSlot != null) {
                if (this.adSlot.platform.equals("qa_oppo")) {
                    if (!SdkConfig2.oppoInitialized && NativeAdLoader.this.listener != null) {
                        NativeAdLoader.this.listener.onAdError("oppo no init");
                    } else {
                        // The callback holds this loader, so results come back through its fields
                        // and handler.
                        NativeAdCallback callback = new NativeAdCallback(NativeAdLoader.this, this.adSlot);
                        new NativeAd(this.context, this.adSlot.placementId, callback).loadAd();
                        reportUrls(this.adSlot.requestTrackingUrls);
                        // If no SDK callback cancels it within 1500 ms, message 153 reports a
                        // timeout and clears the listener.
                        NativeAdLoader.this.handler.sendEmptyMessageDelayed(153, 1500);
                    }
                } else if (NativeAdLoader.this.listener != null) {
                    NativeAdLoader.this.listener.onAdError("Request error 5005");
                }
            } else if (NativeAdLoader.this.listener != null) {
                NativeAdLoader.this.listener.onAdError("Request error 5006");
            }
        }
    }
}
