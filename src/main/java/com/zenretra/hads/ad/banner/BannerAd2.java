/*
 * Shows a banner ad inside a ViewSwitcher of web views. The constructor picks the source from
 * adInfo.dspType: it either posts an encrypted request to the ad server or loads an ad from the
 * native ad SDK. Server replies arrive in onSuccess/onFailure and native results in an anonymous
 * listener. Both hand the ad to the main-thread handler (message 261 or 257), which wraps the HTML
 * and loads it into the primary web view, or into the backup once the primary exists. When a page
 * is shown, AdShowListener.onShow puts it in the switcher, fires exposure and reports the ad's
 * URLs, polling every 300 ms while the banner is off screen; release() stops pending messages and
 * destroys the web views.
 */
package com.zenretra.hads.ad.banner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.oppo.mobad.api.ad.NativeAd;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.NativeAdError;
import com.zenretra.ads.base.SdkConfig2;
import com.zenretra.ads.model.AdInfo;
import com.zenretra.base.net.EventReporter;
import com.zenretra.base.net.NetResponse;
import com.zenretra.base.crypto.CryptoUtils;
import com.zenretra.base.util.DisplayUtil;
import com.zenretra.common.util.MessageFactory;
import com.zenretra.hads.common.AdConstants;
import com.zenretra.hads.common.AdManager;
import com.zenretra.hads.common.DensityUtil;
import com.zenretra.hads.model.AdData;
import com.zenretra.hads.common.data.AdKeys;
import com.zenretra.hads.request.parser.AdRequest2;
import com.zenretra.hads.common.data.HadsEventPayload;
import com.zenretra.hads.widget.banner.BannerWebView;
import com.zenretra.hads.widget.banner.BannerWebViewCallback;
import com.zenretra.hads.widget.banner.BannerWebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Acts as its own network callback, so the request posted in the constructor comes back to
 * onSuccess or onFailure below.
 */
public final class BannerAd2 extends FrameLayout implements NetResponse.EventReportCallback {
	
	/**
	 * release() clears this; later reads such as in onSuccess and the geolocation prompt then get
	 * null and take their failure paths.
	 */
	private WeakReference<Context> contextRef;
	protected BannerAdListener adListener;
	/**
	 * Holds at most the primary and backup web views; its child count decides which branch onShow
	 * takes.
	 */
	protected ViewSwitcher switcher;
	protected BannerWebView bannerWebView;
	/**
	 * Created lazily for the second ad and reused for every later one.
	 */
	protected BannerWebView backupBannerWebView;
	
	private int maxWidth;
	private int maxHeight;
	
	/**
	 * Set once a native SDK ad page has been loaded; onShow reports the show to the native ad
	 * object only when this is true.
	 */
	private boolean adShown;

	private AdInfo adInfo;
	protected int sizeType;
	/**
	 * Always this instance; the inner listener classes reach the banner's fields through it.
	 */
	private BannerAd2 hostAd;
	
	/**
	 * First ad returned by the native SDK; read by message 257 and by onShow.
	 */
	public INativeAdData nativeAdData;
	
	/**
	 * Sizes the switcher, then starts one ad request or reports failure through adListener; the
	 * switcher is added to this layout only later, when ad content arrives.
	 */
	public BannerAd2(Context context, int sizeType, AdInfo adInfo, int maxWidth, int maxHeight, BannerAdListener adListener) {
        super(context);
        this.adInfo = adInfo;
        // -2 is folded into -1, and -1 is replaced by 1 below, so both end up as size type 1.
        this.sizeType = sizeType == -2 ? -1 : sizeType;
        this.hostAd = this;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.adListener = adListener;
        contextRef = new WeakReference<Context>(context);
        setAnimationCacheEnabled(true);
        setFocusable(true);
        setDescendantFocusability(FrameLayout.FOCUS_AFTER_DESCENDANTS);
        setClickable(true); 
        
        AdManager.getInstance().init(contextRef.get());
        webClient = new BannerWebViewClient(contextRef.get());
        // The shared web view client calls AdShowListener.onShow when a page is shown, and that is
        // what puts web views into the switcher.
        webClient.callback = new AdShowListener() ;
        
        if (this.sizeType == -1) {
			this.sizeType = 1;
		} 
        
        switcher = new ViewSwitcher(contextRef.get());
        
        
        // Worked example: if getSizeDp returned 320 and density were 2.0, width would be 640 px
        // and height 5*640/8 = 400, unless the cap lowers width first.
        int width = (int)(DensityUtil.getSizeDp(this.sizeType)* contextRef.get().getResources().getDisplayMetrics().density);
		if (width >= AdConstants.maxBannerWidth) {
			width = AdConstants.maxBannerWidth;
		}
		int height =5*width/8;
		// Size type 0 uses the caller's limits, falling back to MATCH_PARENT (-1) for zero or
		// negative values; the cap below leaves -1 alone and height is never capped.
		if (this.sizeType == 0) {
			width = this.maxWidth > 0 ? this.maxWidth : ViewGroup.LayoutParams.MATCH_PARENT;
			height = this.maxHeight > 0 ? this.maxHeight : ViewGroup.LayoutParams.MATCH_PARENT;
		}
		
		if(width >= AdConstants.maxBannerWidth) width = AdConstants.maxBannerWidth;
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height,
				Gravity.CENTER | Gravity.CLIP_HORIZONTAL | Gravity.CLIP_VERTICAL);
        switcher.setLayoutParams(params);
        
        // With no adInfo nothing is requested and the switcher is never added.
        if(adInfo==null) {
        	if(adListener!=null) adListener.onAdFailed("adInfo is null");
        	return;
        }
        // Server branch: a request is sent only when the banner is visible.
        if(adInfo.dspType.equals("qa_hads")) {
        	if (getVisibility() != View.VISIBLE) {
    			if(adListener != null) {
    				adListener.onAdFailed("This AdBanner is invisible");
				}
    		} else {
    			try {
    				// The payload holds the placement id and SDK version under keys from AdKeys,
    				// and is encrypted before being sent as a UTF-8 body.
    				JSONObject object = new JSONObject();
    				object.put(new String(AdKeys.keyPlacement), adInfo.placementId);
    				object.put(new String(AdKeys.keyVersion), AdConstants.sdkVersion);
    				String encrypted = CryptoUtils.encrypt(object.toString());
    				StringEntity entity = new StringEntity(encrypted, "utf-8");
    				EventReporter.post(adInfo.requestUrl, entity, new AdRequest2(),BannerAd2.this);
    			    // Starts a 1500 ms timeout. Both network callbacks remove it; otherwise
    			    // message 153 reports failure and drops the listener.
    			    handler.sendEmptyMessageDelayed(153, 1500);
    			} catch (Exception e3) {
    				if (adListener != null) {
    					adListener.onAdFailed("参数错误2");
    				}
    			}
    		}
        }else if(adInfo.dspType.equals("qa_oppo")) {
        	// The native SDK branch needs the SDK initialized first.
        	if(!SdkConfig2.oppoInitialized && adListener != null) {
				adListener.onAdFailed("oppo no init");
				return;
        	}
			Context mContext = contextRef.get();
			try {
	            // onAdSuccess keeps only the first ad and posts 257, so the web view work runs on
	            // the main looper; a null or empty list produces no callback at all.
	            NativeAd nativeAd = new NativeAd(mContext, adInfo.placementId, new INativeAdListener() {
					@Override
					public void onAdSuccess(List<INativeAdData> adList) {
						if (adList != null && adList.size() > 0) {
							if(BannerAd2.this.adListener != null) BannerAd2.this.adListener.onAdLoaded();
							nativeAdData = adList.get(0);
							handler.sendEmptyMessage(257);
						}
					}

					@Override
					public void onAdFailed(NativeAdError error) {
						if(BannerAd2.this.adListener != null) BannerAd2.this.adListener.onAdFailed("request ad failed:"+error.getCode()+"&&"+error.getMsg());
					}

					@Override
					public void onAdError(NativeAdError error, INativeAdData ad) {
						if(BannerAd2.this.adListener != null) BannerAd2.this.adListener.onAdFailed("request ad error:"+error.getCode());
						
					}
	            	
	            });
				nativeAd.loadAd();
			} catch (Throwable t) {
				t.printStackTrace();
				if(adListener != null) adListener.onAdFailed("load oppo error");
			}
        }else{
        	if(adListener != null)	adListener.onAdFailed("no ht or oppo");
        }
        
    }
    
    // 153: request timeout, 257: oppo ad loaded, 261: show ad data,
    // 295/296: wait until the primary/backup web view is visible
    Handler handler = new Handler(Looper.getMainLooper()) {

		// The handler field is initialized before the constructor body runs, so the constructor
		// and the callbacks can post to it.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AdData adData;
			switch (msg.what) {
			
			case 153:				
				// Clearing adListener after the timeout silences any later success or failure
				// callbacks for this banner.
				if (adListener != null) {
					adListener.onAdFailed("请求超时 >= 1500");
					adListener = null;
				}
				break;
				
			case 257:
				try {
					// Each check fails fast and leaves the view unchanged.
					if (nativeAdData == null || !nativeAdData.isAdValid() || adInfo == null) {
						if (adListener != null) {
							adListener.onAdFailed("ad data invalid");
						}
						return;
					}
					String template = adInfo.template;
					if (TextUtils.isEmpty(template)) {
						if (adListener != null) {
							adListener.onAdFailed("ad template error");
						}
						return;
					}
					if (nativeAdData.getImgFiles() == null || nativeAdData.getImgFiles().size() <= 0) {
						if (adListener != null) {
							adListener.onAdFailed("ad data error");
						}
						return;
					}
					// Placeholders are filled with HTML-escaped SDK text, so characters such as <
					// and & show as text rather than markup; a title of A&B becomes A&amp;B.
					template = template.replace("${adImg}", TextUtils.htmlEncode(nativeAdData.getImgFiles().get(0).getUrl()));
					template = template.replace("${title}", TextUtils.htmlEncode(nativeAdData.getTitle()));
					template = template.replace("${info}", TextUtils.htmlEncode(nativeAdData.getDesc()));
					template = template.replace("${adSourceRemark}", "");
					adData = new AdData();
					adData.source = "oppo";
					adData.adType = 12;
					adData.content = template;
					adData.nativeAd = nativeAdData;

					String content = adData.content;
					// The layout is reset to hold only the switcher; the switcher keeps its
					// existing web views.
					removeAllViews();
					addView(switcher);
					
					if (adData.adType == 12) {
						content = "<!DOCTYPE html>\n<html id=\"html\">\n<head>\n<meta charset=\"UTF-8\">\n<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\" />\n<meta HTTP-EQUIV=\"pragma\" CONTENT=\"no-cache\">\n</head>\n<body>"
								+content+"</body>\n</html>";
					}
					// The first ad goes into bannerWebView; any later ad is loaded into the backup
					// view, which onShow then swaps in.
					if (bannerWebView == null) {
						bannerWebView = new BannerWebView(contextRef.get());
						webClient.adData = adData;
						bannerWebView.setAd(adData);
						bannerWebView.getSettings().setSupportZoom(false);
						bannerWebView.setBackgroundColor(Color.TRANSPARENT);
						bannerWebView.setVerticalScrollBarEnabled(false);
						bannerWebView.setWebViewClient(webClient);
						bannerWebView.setWebChromeClient(new ChromeClient());
						bannerWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
						bannerWebView.setBannerListener(new BannerListener() {

							@Override
							public void onClose() {
								if(adListener!=null) adListener.onAdClosed();
							}

							@Override
							public void onClick() {
								if(adListener!=null) adListener.onAdClicked();
								
							}
						});
					} else {
						if (backupBannerWebView == null) {
							backupBannerWebView = new BannerWebView(contextRef.get());
							backupBannerWebView.setBackgroundColor(Color.TRANSPARENT);
							backupBannerWebView.getSettings().setSupportZoom(false);
						}
						// webClient is shared, so its adData now points at the newest ad.
						webClient.adData =adData;
						backupBannerWebView.setAd(adData);
						backupBannerWebView.setVerticalScrollBarEnabled(false);
						backupBannerWebView.setWebViewClient(webClient);
						backupBannerWebView.setWebChromeClient(new ChromeClient());
						backupBannerWebView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
						
						bannerWebView.setBannerListener(new BannerListener() {

							@Override
							public void onClose() {
								if(adListener!=null) adListener.onAdClosed();
							}

							@Override
							public void onClick() {
								if(adListener!=null) adListener.onAdClicked();
								
							}
						});
					}
					// Enables the onAdShow call in onShow for this native ad.
					adShown = true;
				} catch (final Exception e) {
					if(adListener != null){
						adListener.onAdFailed("ad data exception");
					}
					return;
				}
				break;
			
			case 261:
				// Server path: obj is the AdData posted by onSuccess; the rest mirrors the native
				// path without template filling.
				adData = (AdData)msg.obj;
				String content = adData.content;
				removeAllViews();
				addView(switcher);
				
				if (adData.adType == 12) {
					content = "<!DOCTYPE html>\n<html id=\"html\">\n<head>\n<meta charset=\"UTF-8\">\n<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\" />\n<meta HTTP-EQUIV=\"pragma\" CONTENT=\"no-cache\">\n</head>\n<body>"
							+content+"</body>\n</html>";
				}
				if (bannerWebView == null) {
					bannerWebView = new BannerWebView(contextRef.get());
					webClient.adData = adData;
					bannerWebView.setAd(adData);
					bannerWebView.getSettings().setSupportZoom(false);
					bannerWebView.setBackgroundColor(Color.TRANSPARENT);
					bannerWebView.setVerticalScrollBarEnabled(false);
					bannerWebView.setWebViewClient(webClient);
					bannerWebView.setWebChromeClient(new ChromeClient());
					bannerWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
					bannerWebView.setBannerListener(new BannerListener() {

						@Override
						public void onClose() {
							if(adListener!=null) adListener.onAdClosed();
						}

						@Override
						public void onClick() {
							if(adListener!=null) adListener.onAdClicked();
							
						}
					});
				} else {
					if (backupBannerWebView == null) {
						backupBannerWebView = new BannerWebView(contextRef.get());
						backupBannerWebView.setBackgroundColor(Color.TRANSPARENT);
						backupBannerWebView.getSettings().setSupportZoom(false);
					}
					webClient.adData =adData;
					backupBannerWebView.setAd(adData);
					backupBannerWebView.setVerticalScrollBarEnabled(false);
					backupBannerWebView.setWebViewClient(webClient);
					backupBannerWebView.setWebChromeClient(new ChromeClient());
					backupBannerWebView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
					
					bannerWebView.setBannerListener(new BannerListener() {

						@Override
						public void onClose() {
							if(adListener!=null) adListener.onAdClosed();
						}

						@Override
						public void onClick() {
							if(adListener!=null) adListener.onAdClicked();
							
						}
					});
				}
				break;
				
			case 295:
				// Re-posts itself every 300 ms until the banner is on screen, then reports
				// exposure once for the primary view's ad; release() cancels the loop.
				if (DisplayUtil.isShown(hostAd)) {
					if(adListener != null){
						adListener.onAdExposed();
					}
					reportUrls(bannerWebView.ad.reportUrls);
				} else {
					handler.sendEmptyMessageDelayed(295, 300L);
				}
				break;
			
			// Same polling, for the backup view's ad.
			case 296:
				if (DisplayUtil.isShown(hostAd)) {
					if(adListener != null){
						adListener.onAdExposed();
					}
					reportUrls(backupBannerWebView.ad.reportUrls);
				} else {
					handler.sendEmptyMessageDelayed(296, 300L);
				}
				break;
				
			default:
				break;
			} 
		}
    	
    };
    
    /**
     * Sends one report per URL with this banner as the callback; an exception, including one from
     * a null list, stops the remaining URLs and is only printed.
     */
    private void reportUrls(ArrayList<String> reportUrls){
		try {
			for(String url : reportUrls){
				EventReporter.report(url, 261, new HadsEventPayload(), BannerAd2.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * These overrides only delegate to FrameLayout and change no behaviour.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	public int getVisibility() {
		return super.getVisibility();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	/**
	 * Removing all handler messages stops both the timeout and the exposure polling. The method
	 * then destroys both web views and clears the context; later callbacks find no listener, and
	 * any exception is swallowed.
	 */
	public void release(){
		try {
			if(adListener != null){
				adListener = null;
			}
			handler.removeCallbacksAndMessages(null);
			switcher.removeAllViews();
			if (bannerWebView != null) bannerWebView.destroy();
			bannerWebView = null;
			if (backupBannerWebView != null) backupBannerWebView.destroy();
			backupBannerWebView = null;
			contextRef.clear();
		} catch (Exception e) {
		}
	}

	/**
	 * Handles page JavaScript dialogs without waiting for the user. Alerts show a dialog but are
	 * confirmed at once, confirms are always accepted, and prompts return their default value.
	 */
	private class ChromeClient extends WebChromeClient {
		
		@Override
		public boolean onJsAlert(WebView webview, String url, String message, final JsResult result) {
			new AlertDialog.Builder(contextRef.get())
			.setMessage(message)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
				}
			})
			.create()
			.show();
			result.confirm();
			return true;
		}
		
		@Override
		public boolean onJsConfirm(WebView webview, String url, String message, final JsResult result) {
			result.confirm();
			return true;
		}
		
		@Override
		public boolean onJsPrompt(WebView webview, String url, String message, String defaultValue, final JsPromptResult result) {
			result.confirm(defaultValue);
			return true;
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
		
		@Override
		public void onGeolocationPermissionsHidePrompt() {
			super.onGeolocationPermissionsHidePrompt();
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			Context context = contextRef.get();
			if (context == null) {
				callback.invoke(origin, false, false);
				return;
			}
			try {
				new AlertDialog.Builder(context)
				.setMessage(origin + " 请求获取您的位置信息")
				.setPositiveButton("允许", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						callback.invoke(origin, false, false);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialoginterface) {
						callback.invoke(origin, false, false);
					}
				})
				.create()
				.show();
			} catch (Exception e) {
				callback.invoke(origin, false, false);
			}
		}

	}
	/**
	 * Declared without an initializer, so the value assigned in the constructor is kept.
	 */
	private BannerWebViewClient webClient;
	
	/**
	 * Reached through the shared webClient when a page is shown. The switcher's child count tells
	 * whether this is the first ad or a replacement.
	 */
	private class AdShowListener implements BannerWebViewCallback {

		@Override
		public void onShow(WebView webView) {
			try {
				// With 0 children the primary view is added; with 1 the backup is added and
				// displayed; with 2 the reloaded backup is displayed again. In the later cases the
				// primary's client is removed, so it stops calling back.
				switch (hostAd.switcher.getChildCount()) {
				
				case 0:
					hostAd.switcher.addView(hostAd.bannerWebView);
					if (DisplayUtil.isShown(hostAd)) {
						if(adListener != null){
							adListener.onAdExposed();
						}
						reportUrls(bannerWebView.ad.reportUrls);
					} else {
						hostAd.handler.sendEmptyMessageDelayed(295, 300);
					}
					break;

				case 1:
					hostAd.bannerWebView.setWebViewClient(null);
					if (hostAd.backupBannerWebView != null) {
						hostAd.switcher.addView(hostAd.backupBannerWebView);
					}
					hostAd.switcher.setDisplayedChild(hostAd.switcher.indexOfChild(backupBannerWebView));
					if (DisplayUtil.isShown(hostAd)) {
						if(adListener != null){
							adListener.onAdExposed();
						}
						reportUrls(hostAd.backupBannerWebView.ad.reportUrls);
					} else {
						hostAd.handler.sendEmptyMessageDelayed(296, 300);
					}
					break;

				case 2:
					hostAd.bannerWebView.setWebViewClient(null);
					hostAd.switcher.setDisplayedChild(hostAd.switcher.indexOfChild(backupBannerWebView));
					if (DisplayUtil.isShown(hostAd)) {
						if(adListener != null){
							adListener.onAdExposed();
						}
						reportUrls(hostAd.backupBannerWebView.ad.reportUrls);
					} else {
						hostAd.handler.sendEmptyMessageDelayed(296, 300);
					}
					break;

				default:
					break;
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
			// Tells the native ad object its view was shown; server ads never set nativeAdData and
			// skip this.
			if (adShown && nativeAdData != null) {
				nativeAdData.onAdShow(webView);
			}
		}

		@Override
		public void onClick() {
			if(adListener!=null) adListener.onAdClicked();
			
		}
		
	}
	
	@Override
	public void onSuccess(Object response) {
		if (contextRef.get() == null) {
			if(adListener != null)
				adListener.onAdFailed("context == null");
			return;
		}
		// Cancels the 1500 ms timeout before handling the reply.
		handler.removeMessages(153);
		NetResponse mr = (NetResponse) response;
		if (mr.requestCode == 256) {
			AdData adData = (AdData) mr.body;
			if (adData.code == 200 && adListener != null)// 200 success
			{
				if(adListener != null)
					adListener.onAdLoaded();
				handler.sendMessage(MessageFactory.create(261, adData));
			} else {
				if(adListener != null)
					adListener.onAdFailed(adData.message);
			}
		}
	}

	@Override
	public void onFailure(Object response) {
		// Cancels the timeout and, for request code 256, passes the error's message to onAdFailed.
		handler.removeMessages(153);
		NetResponse mr = (NetResponse) response;
		if(mr.requestCode == 256){
			if(adListener != null)	
				adListener.onAdFailed(mr.error.message);
		}
	}
}
