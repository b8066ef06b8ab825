/*
 * Builds Android views for native ads and fills them with data. Each image is downloaded on the
 * shared thread pool, and the bitmap is then posted back to its ImageView so it is applied on the
 * UI thread. createAdViewFromJyAdData picks an image or text layout from the ad's pattern type;
 * its longer overload instead renders the ad's markup in a WebView. That WebView records touch
 * events into a ClickBean, exposes a JavaScript bridge, and reports exposure to the listener once
 * the first page finishes loading. renderVideo fills a video player layout and reports exposure as
 * soon as the view is built.
 */
package com.alrizo.jysdk.manager.adview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.adsdk.adv.nativ.ADvSize;
import com.alrizo.jysdk.R;
import com.alrizo.jysdk.adv.AndroidtoJs;
import com.alrizo.jysdk.adv.nativ.JYAdData;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.ClickBean;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.network.ImageDownloader;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.ScreenUtils;
import com.alrizo.jysdk.util.ThreadUtils;
import com.alrizo.jysdk.widgets.LollipopFixedWebView;
import com.alrizo.video.jzvd.JZUtils;
import com.alrizo.video.jzvd.JzvdStd;

import java.util.List;

public class AdViewManager {
    /**
     * Outer padding of 6dp, applied only to the root of the three-image layout.
     */
    public static int getPadding(Activity activity) {
        return ScreenUtils.dp2px(activity, 6);
    }

    /**
     * A 4dp gap, used both as the width of the spacers between the three images and as the
     * container padding of the image-and-text layouts.
     */
    public static int getGap(Activity activity) {
        return ScreenUtils.dp2px(activity, 4);
    }

    /**
     * width and height are in dp and are converted to pixels here; FIT_XY stretches the bitmap to
     * fill those bounds without keeping its aspect ratio.
     */
    public static ImageView createImageView(Activity activity, int width, int height) {
        ImageView imageView = new ImageView(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtils.dp2px(activity, width), ScreenUtils.dp2px(activity, height));
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * Fills its parent in both directions, and FIT_XY stretches the bitmap to the parent's full
     * size.
     */
    public static ImageView createMathParentImageView(Activity activity) {
        ImageView imageView = new ImageView(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * A null bitmap or view is logged and ignored, so the view keeps whatever it showed before.
     * The bitmap is set through post, which lets worker threads call this method.
     */
    public static void setBitmapToImageView(final Bitmap bitmap, final ImageView imageView) {
        if (bitmap == null) {
            JyLog.e("bitmap is null");
            return;
        }
        if (imageView == null) {
            JyLog.e("imageView is null");
            return;
        }
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Returns the ImageView at once; the bitmap arrives later through setBitmapToImageView, and a
     * failed download leaves the view empty.
     */
    public static ImageView addImgADToFragment(Activity activity, final FrameLayout frameLayout, final String imgURL) {
        final ImageView imageView = createMathParentImageView(activity);
        // On the main thread the blocking download is moved to the pool. On any other thread it
        // runs inline, so the caller waits for the network before the view is attached.
        if (ThreadUtils.isMainThread()) {
            ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = ImageDownloader.syncGetImageBitmap(imgURL);
                    setBitmapToImageView(bitmap, imageView);
                }
            });
        } else {
            Bitmap bitmap = ImageDownloader.syncGetImageBitmap(imgURL);
            setBitmapToImageView(bitmap, imageView);
        }
        // The view is attached on the UI thread no matter which thread called. If the download was
        // handed to the pool, the view may be added before its bitmap is set.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                frameLayout.addView(imageView);
            }
        });
        return imageView;
    }

    /**
     * Adds a 20dp close icon pinned to the right edge of the frame. With no vertical gravity set,
     * FrameLayout places it at the top.
     */
    public static ImageView addCloseToFrameLayout(Activity activity, FrameLayout frameLayout) {
        ImageView imageView = createImageView(activity, 20, 20);
        imageView.setImageResource(R.drawable.jy_close);
        // These FrameLayout params are passed to addView and replace the plain params set in
        // createImageView.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.dp2px(activity, 20), ScreenUtils.dp2px(activity, 20));
        layoutParams.gravity = Gravity.RIGHT;
        frameLayout.addView(imageView, layoutParams);
        return imageView;
    }

    /**
     * Vertical white card with the message above a full-width image, padded on all sides by the
     * gap.
     */
    public static LinearLayout createBitImage1Text(Activity activity, String url, String msg) {
        LinearLayout ll = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(params);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.parseColor("#ffffff"));
        ll.addView(createTextMatchWrap(activity, msg));
        ll.addView(createImageMatchWrap(activity, url));
        int pad = getGap(activity);
        ll.setPadding(pad, pad, pad, pad);
        return ll;
    }

    /**
     * Full-width 11sp black label whose height wraps its text, with 6dp inner padding.
     */
    private static TextView createTextMatchWrap(Activity activity, String msg) {
        TextView textView = new TextView(activity);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setTextColor(Color.BLACK);
        textView.setText(msg);
        int pad = ScreenUtils.dp2px(activity, 6);
        textView.setPadding(pad, pad, pad, pad);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        return textView;
    }

    /**
     * Full-width image whose height wraps its content until the downloaded bitmap arrives.
     * setBitmapToImageViewMatchWrap then sets an explicit height.
     */
    private static View createImageMatchWrap(Activity activity, final String url) {
        final ImageView imageView = new ImageView(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ImageDownloader.syncGetImageBitmap(url);
                setBitmapToImageViewMatchWrap(bitmap, imageView);
            }
        });
        return imageView;
    }

    private static void setBitmapToImageViewMatchWrap(final Bitmap bitmap, final ImageView imageView) {
        if (bitmap == null) {
            JyLog.e("bitmap is null");
            return;
        }
        if (imageView == null) {
            JyLog.e("imageView is null");
            return;
        }
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // The width is read inside the posted runnable on the UI thread. A view that has
                // not been measured yet reports 0, which gives a height of 0.
                int width = imageView.getWidth();
                imageView.getHeight();
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                // Keeps the bitmap's aspect ratio at the view's width using integer division. For
                // example, a width of 300 with a 600x400 bitmap gives 300*400/600 = 200.
                lp.height = width * bitmapHeight / bitmapWidth;
                imageView.setLayoutParams(lp);
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Horizontal white card: a fixed 60dp square image on the left and a vertical text column on
     * the right.
     */
    public static View createImage1Text(Activity activity, String url, String msg) {
        LinearLayout ll = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(params);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setBackgroundColor(Color.parseColor("#ffffff"));
        ll.addView(createImageExactExact(activity, url));
        LinearLayout llText = new LinearLayout(activity);
        // llText gets the same LayoutParams instance as ll, so a change to one object affects
        // both.
        llText.setLayoutParams(params);
        llText.setOrientation(LinearLayout.VERTICAL);
        llText.setBackgroundColor(Color.parseColor("#ffffff"));
        llText.addView(createTextExpandMatch(activity, msg));
        ll.addView(llText);
        int pad = getGap(activity);
        ll.setPadding(pad, pad, pad, pad);
        return ll;
    }

    /**
     * A height of 0 with weight 1 makes the text take all remaining vertical space in its column,
     * instead of wrapping its content.
     */
    private static View createTextExpandMatch(Activity activity, String msg) {
        TextView textView = new TextView(activity);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setTextColor(Color.BLACK);
        textView.setText(msg);
        int pad = ScreenUtils.dp2px(activity, 6);
        textView.setPadding(pad, pad, pad, pad);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1;
        textView.setLayoutParams(lp);
        return textView;
    }

    /**
     * Fixed 60dp square. The downloaded bitmap is posted straight to the view without the null
     * checks the other setters make.
     */
    private static View createImageExactExact(Activity activity, final String url) {
        final ImageView imageView = new ImageView(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.dp2px(activity, 60), ScreenUtils.dp2px(activity, 60));
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageDownloader.syncGetImageBitmap(url);
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
        return imageView;
    }

    /**
     * Sets a fixed width in dp and derives the height from the bitmap's aspect ratio. For example,
     * width 100 converted to 200 px with a 400x300 bitmap gives 200*300/400 = 150 px.
     */
    private static void setBitmapToImageViewExactWrap(final Bitmap bitmap, final ImageView imageView, int width) {
        if (bitmap == null) {
            JyLog.e("bitmap is null");
            return;
        }
        if (imageView == null) {
            JyLog.e("imageView is null");
            return;
        }
        final int widthPx = ScreenUtils.dp2px(imageView.getContext(), width);
        imageView.post(new Runnable() {
            @Override
            public void run() {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.width = widthPx;
                lp.height = widthPx * bitmapHeight / bitmapWidth;
                imageView.setLayoutParams(lp);
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Vertical white card: the message text on top and a row of three equal-width images,
     * separated by gap spacers, below it.
     */
    public static View create3Image1Text(Activity activity, List<String> imageURL, String msg) {
        LinearLayout llRoot = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llRoot.setLayoutParams(params);
        llRoot.setOrientation(LinearLayout.VERTICAL);
        llRoot.setBackgroundColor(Color.parseColor("#ffffff"));
        llRoot.addView(createTextMatchWrap(activity, msg));
        LinearLayout llImgs = new LinearLayout(activity);
        LinearLayout.LayoutParams lpImgs = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llImgs.setLayoutParams(lpImgs);
        llImgs.setOrientation(LinearLayout.HORIZONTAL);
        // The image row is filled only when exactly three URLs are given. Any other count is
        // logged as a warning and leaves the row empty, so only the text shows.
        if (imageURL.size() == 3) {
            llImgs.addView(createImage13Wrap(activity, imageURL.get(0)));
            llImgs.addView(getGapView(activity));
            llImgs.addView(createImage13Wrap(activity, imageURL.get(1)));
            llImgs.addView(getGapView(activity));
            llImgs.addView(createImage13Wrap(activity, imageURL.get(2)));
        } else {
            JyLog.w("image url size != 3");
        }
        llRoot.addView(llImgs);
        int padding = getPadding(activity);
        llRoot.setPadding(padding, padding, padding, padding);
        return llRoot;
    }

    /**
     * Horizontal spacer that is gap-wide and 0 tall. It only adds space between the weighted
     * images.
     */
    private static View getGapView(Activity activity) {
        View child = new View(activity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(getGap(activity), 0);
        child.setLayoutParams(lp);
        return child;
    }

    private static View createImage13Wrap(Activity activity, final String url) {
        final ImageView imageView = new ImageView(activity);
        // A width of 0 with weight 1 gives each of the three images an equal share of the row
        // width left after the two spacers.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ImageDownloader.syncGetImageBitmap(url);
                setBitmapToImageViewExactBitWrap(bitmap, imageView);
            }
        });
        return imageView;
    }

    private static void setBitmapToImageViewExactBitWrap(final Bitmap bitmap, final ImageView imageView) {
        if (bitmap == null) {
            JyLog.e("bitmap is null");
            return;
        }
        if (imageView == null) {
            JyLog.e("imageView is null");
            return;
        }
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // Same aspect-ratio rule as setBitmapToImageViewMatchWrap. For example, a
                // 120-pixel-wide cell with a 240x160 bitmap gets a height of 120*160/240 = 80.
                int bitheight = bitmap.getHeight();
                int bitWidth = bitmap.getWidth();
                int width = imageView.getWidth();
                imageView.getHeight();
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.height = width * bitheight / bitWidth;
                imageView.setLayoutParams(lp);
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Chooses a native layout from the ad pattern type: 0 gives a single image, 5 three images
     * plus text, 7 an icon with title and description. Every other value uses the
     * large-image-with-title layout.
     */
    public static View createAdViewFromJyAdData(Activity activity, JYAdData jyAdData) {
        View view = null;
        switch (jyAdData.getAdPatternType()) {
            case 0:
                view = renderImage(activity, jyAdData);
                break;
            case 5:
                view = render3Image1Text(activity, jyAdData);
                break;
            // The default label is listed before case 7, but Java matches cases by value, so 7
            // still reaches render1Image1Text.
            default:
                view = renderBitImage1Text(activity, jyAdData);
                break;
            case 7:
                view = render1Image1Text(activity, jyAdData);
                break;
        }
        return view;
    }

    /**
     * Ignores the pattern type and always renders the ad's markup in a WebView sized by aDvSize.
     */
    public static View createAdViewFromJyAdData(Activity activity, JYAdData jyAdData,
                                                ADvSize aDvSize, AdvBean mAdvBean, ADNativeExpressADListener listener, JYNativeExpressADView jyNativeExpressADView) {
        return renderWebView(activity, jyAdData, aDvSize, mAdvBean, listener, jyNativeExpressADView);
    }

    /**
     * Builds a WebView of the given pixel size. Despite its name, url is passed to
     * loadDataWithBaseURL as text/html content with no base URL, so it is treated as page markup
     * rather than an address.
     */
    private static View createWebView(final Activity activity, ADvSize aDvSize, String url, final AdvBean mAdvBean,
                                      final ADNativeExpressADListener listener, final JYNativeExpressADView jyNativeExpressADView) {
        final LollipopFixedWebView webView = new LollipopFixedWebView(activity);
        // One ClickBean per WebView. The touch listener writes the down and up events into it, and
        // the AndroidtoJs bridge receives the same instance.
        final ClickBean mClickBean = new ClickBean();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(aDvSize.getWidth(), aDvSize.getHeight());
        webView.setLayoutParams(params);
        webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        WebSettings webSettings = webView.getSettings();
        //设置自适应屏幕，两者合用
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // setMediaPlaybackRequiresUserGesture only exists from API 17, so older devices keep the
        // default gesture requirement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setSupportZoom(false); //设置是否支持缩放
        webSettings.setBuiltInZoomControls(false); //不启用内置缩放装置
        webSettings.setDisplayZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//缓存
        webSettings.setAllowFileAccess(false);//不允许访问本地文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        // Page scripts can reach AndroidtoJs under the name androidApp. It holds the listener, the
        // ad view, the shared click record, the size, the activity and the ad bean.
        webView.addJavascriptInterface(new AndroidtoJs(listener, jyNativeExpressADView, mClickBean, aDvSize, activity, mAdvBean), "androidApp");
        // Mixed-content modes only exist from Lollipop; compatibility mode lets an HTTPS page load
        // some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Only down and up actions are stored, so the ClickBean keeps the most recent
                    // press and release of the gesture.
                    case MotionEvent.ACTION_DOWN:
                        mClickBean.setEventDown(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        mClickBean.setEventUp(event);
                        break;
                }
                // Returning false leaves the touch unconsumed, so the WebView still scrolls and
                // dispatches clicks to the page.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Per-WebView flag. onPageFinished can fire again after shouldOverrideUrlLoading loads
            // another page, and this flag keeps exposure from being reported a second time.
            private boolean exposureReported;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Without a listener nothing is reported and the flag stays false.
                if (listener != null && !exposureReported) {
                    exposureReported = true;
                    // Exposure and render success are each reported with a new
                    // ADNativeExpressADView wrapper around the same JY view.
                    listener.onADExposure(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
                    listener.onRenderSuccess(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
                    // Sends the exposure event for this ad bean asynchronously, alongside the
                    // listener callbacks.
                    AdvEventManager.asyncExposureAdvEvent(mAdvBean, activity);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https links are followed, inside this same WebView. The androidApp
                // bridge is removed first, so the newly loaded page cannot call it.
                if (isWebUrl(url)) {
                    view.removeJavascriptInterface("androidApp");
                    view.loadUrl(url);
                }
                // Returning true on every path means the WebView never handles navigation itself;
                // any scheme other than http or https is dropped.
                return true;
            }
        });
        return webView;
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase(java.util.Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Inflates the single-image layout and loads only the first image URL. If the list is empty,
     * the image stays empty.
     */
    private static View renderImage(Activity activity, final JYAdData jyAdData) {
        View view = LayoutInflater.from(activity).inflate(R.layout.jy_official_native_image, null);
        final ImageView img = (ImageView) view.findViewById(R.id.jy_native_image);
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                if (jyAdData.getImageURL().size() > 0) {
                    final Bitmap bitmap = ImageDownloader.syncGetImageBitmap(jyAdData.getImageURL().get(0));
                    img.post(new Runnable() {
                        @Override
                        public void run() {
                            img.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
        return view;
    }

    private static View renderWebView(Activity activity, JYAdData jyAdData, ADvSize aDvSize, AdvBean mAdvBean,
                                      ADNativeExpressADListener listener, JYNativeExpressADView jyNativeExpressADView) {
        // The ad's getAdm value is what createWebView loads as HTML.
        return createWebView(activity, aDvSize, jyAdData.getAdm(), mAdvBean, listener, jyNativeExpressADView);
    }

    /**
     * Inflates the icon, title and description layout. Title and description are set right away,
     * and the app icon is loaded in the background.
     */
    private static View render1Image1Text(Activity activity, final JYAdData jyAdData) {
        View view = LayoutInflater.from(activity).inflate(R.layout.jy_official_native_image_text, null);
        final ImageView img = (ImageView) view.findViewById(R.id.icon_ig);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_dexc = (TextView) view.findViewById(R.id.tv_desc);
        tv_title.setText(jyAdData.getTitle());
        tv_dexc.setText(jyAdData.getDesc());
        // Starts no download when the bid's app icon is null or empty, so the icon view keeps its
        // layout default.
        if (!TextUtils.isEmpty(jyAdData.getBidBean().getApp().getApp_icon())) {//可能存在图标为空的情况
            ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = ImageDownloader.syncGetImageBitmap(jyAdData.getBidBean().getApp().getApp_icon());
                    img.post(new Runnable() {
                        @Override
                        public void run() {
                            img.setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }
        return view;
    }

    /**
     * Uses the first image URL when one exists; otherwise it passes an empty URL, so the card
     * still shows the title.
     */
    private static View renderBitImage1Text(Activity activity, JYAdData jyAdData) {
        View view;
        if (jyAdData.getImageURL().size() > 0) {
            view = createBitImage1Text(activity, jyAdData.getImageURL().get(0), jyAdData.getTitle());
        } else {
            view = createBitImage1Text(activity, "", jyAdData.getTitle());
        }
        return view;
    }

    /**
     * Any non-empty list goes to the three-image layout, which still requires exactly three URLs.
     * An empty list falls back to the small-image card with an empty URL.
     */
    private static View render3Image1Text(Activity activity, JYAdData jyAdData) {
        View view;
        if (jyAdData.getImageURL().size() > 0) {
            view = create3Image1Text(activity, jyAdData.getImageURL(), jyAdData.getTitle());
        } else {
            view = createImage1Text(activity, "", jyAdData.getTitle());
        }
        return view;
    }

    /**
     * Inflates the video item layout, loads the cover image in the background, wires the ad data
     * and listener into the JzvdStd player, and sets up playback of the ad's video URL.
     */
    public static View renderVideo(final Activity activity, final JYAdData jyAdData,
                                   AdvBean advBean, final ADNativeExpressADListener listener, final JYNativeExpressADView jyNativeExpressADView) {
        View view = LayoutInflater.from(activity).inflate(R.layout.jy_nativ_video_item, null);
        final JzvdStd video_player_view = (JzvdStd) view.findViewById(R.id.video_player_view);
        final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        ImageView video_close_btn = (ImageView) view.findViewById(R.id.video_close_btn);
        // The cover download is skipped when the cover image URL is null or empty.
        if (!TextUtils.isEmpty(jyAdData.getBidBean().getVideo().getConver_image().getUrl())) {
            ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = ImageDownloader.syncGetImageBitmap(jyAdData.getBidBean().getVideo().getConver_image().getUrl());
                    video_player_view.posterImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            video_player_view.posterImageView.setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }
        // The close button only notifies the listener; removing or hiding the view is left to the
        // listener.
        video_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onADClosed(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
                }
            }
        });
        tv_title.setText(jyAdData.getTitle());
        tv_desc.setText(jyAdData.getDesc());
        // These player fields give JzvdStd access to this ad's data, listener and view.
        video_player_view.jyAdData = jyAdData;
        video_player_view.mAdNativeExpreessAdListener = listener;
        video_player_view.jyNativeExpressADView = jyNativeExpressADView;
        // jyAdvBean is a static field shared by every JzvdStd, so the most recent renderVideo call
        // decides which ad bean all players see.
        JzvdStd.jyAdvBean = advBean;
        // Clears any saved position for this video URL before setUp, so playback starts from the
        // beginning.
        JZUtils.clearSavedProgress(activity, jyAdData.getVideoURL());
        video_player_view.setUp(jyAdData.getVideoURL(), "", 0);
        // Exposure is reported as soon as the view is built, before any playback, and only when a
        // listener is present.
        if (listener != null) {
            listener.onADExposure(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
            listener.onRenderSuccess(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
            AdvEventManager.asyncExposureAdvEvent(advBean, activity);
        }
        return view;
    }
}
