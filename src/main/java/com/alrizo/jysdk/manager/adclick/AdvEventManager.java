/*
 * Turns an ad click into one of four actions and sends tracking callbacks along the way. The
 * actions are launching a deeplink, downloading and installing an APK, resolving a clicktype 4
 * click URL into a real download link, or opening the click URL in a web view. handleAdvEvent
 * picks the action; a deeplink that cannot be opened falls back through deeplinkFailed, and the
 * clicktype 4 path goes through dealGdt, which fetches on a pool thread and then joins the
 * downloadApk chain. downloadApk moves to the UI thread for the optional confirm dialog, then
 * downloads on a pool thread and, on success, registers and launches the install. The async*
 * methods send the URLs of one tracking list of the bid on a pool thread; the class keeps no
 * fields, so all shared state travels in the bid and the URLReplaceParams passed along.
 */
package com.alrizo.jysdk.manager.adclick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.R;
import com.alrizo.jysdk.adv.view.JYRoundRectImageView;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.MidAdBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.manager.ApkInstallManager;
import com.alrizo.jysdk.manager.FileManager;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.network.ImageDownloader;
import com.alrizo.jysdk.network.download.FileDownloadListener;
import com.alrizo.jysdk.network.download.FileDownloader;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.ApkUtils;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JYToastUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;
import com.alrizo.jysdk.util.StringUtils;
import com.alrizo.jysdk.util.WebUtils;
import com.alrizo.jysdk.widgets.JYDownloadDialog;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * 处理广告事件的管理类
 */
public class AdvEventManager {

	/**
	 * Entry point for a click, with a fixed priority: a non-empty deeplink_url wins, then
	 * android_url, then clicktype 4, else click_url. For example, a bid with both a deeplink and
	 * an android_url tries the deeplink only; if no app handles it, deeplinkFailed opens the click
	 * URL and the APK is never downloaded. adClickListener is only consulted on the download
	 * paths.
	 */
	public static void handleAdvEvent(final Activity activity, final AdvBean.SeatbidBean.BidBean bidBean, final URLReplaceParams urlReplaceParams, final AdClickListener adClickListener, boolean isShowDownloadAlert) {
		JyLog.i(Constant.TAG.JY_CLICK + bidBean.toStringCustom());

		// Read once here but used only in the final branch; deeplinkFailed reads the click type
		// again itself.
		int clicktype = bidBean.getClicktype();
		if (!TextUtils.isEmpty(bidBean.getDeeplink_url())) {

			try {
				String deeplink_url = bidBean.getDeeplink_url();
				JyLog.d(Constant.TAG.JY_CLICK + deeplink_url);

				// Flags 0 parses the string as a URI; a malformed string throws
				// URISyntaxException, which is handled below as a failed deeplink.
				Intent intent = Intent.parseUri(deeplink_url, 0);
				// Adding BROWSABLE and clearing component and selector means the intent can only
				// match activities that accept browsable links through the URI's data, not a
				// component named inside the link.
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				// A null result means no installed app can handle the link, so the failure report
				// and the fallback run instead of startActivity.
				if (intent.resolveActivity(activity.getPackageManager()) == null) {

					deeplinkFailed(activity, bidBean, urlReplaceParams, adClickListener, isShowDownloadAlert);
				} else {
					// 异步发送deeplink成功上报
					asyncDeeplinkSuccessAdvEvent(bidBean, urlReplaceParams);
					// setFlags replaces any flags parsed from the URI with NEW_TASK alone; the
					// success report above is queued before the activity is started.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
				deeplinkFailed(activity, bidBean, urlReplaceParams, adClickListener, isShowDownloadAlert);
			}

		} else if (!TextUtils.isEmpty(bidBean.getAndroid_url())) {
			// The file name comes from the bid's desc, see the two-argument-free overload below.
			downloadApk(activity, bidBean, urlReplaceParams, adClickListener, isShowDownloadAlert);
		} else {
			// 广点通需要通过跳转链接获得dstlink地址
			if (clicktype == 4) {
				dealGdt(activity, bidBean, urlReplaceParams, adClickListener, isShowDownloadAlert);
			} else {
				String click_url = bidBean.getClick_url();
				// Without replace params the click URL is opened with its macros left as they are.
				if (urlReplaceParams != null) {
					click_url = urlReplaceParams.replaceURL(click_url);
				}
				JyLog.d(Constant.TAG.JY_CLICK + click_url);
				WebUtils.openWebView(activity, click_url);
			}
		}
	}

	/**
	 * A deeplink that can't be opened: reports the failure, then opens the click URL (through dealGdt for GDT).
	 */
	private static void deeplinkFailed(Activity activity, AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams, AdClickListener adClickListener, boolean isShowDownloadAlert) {
		// 异步发送deeplink失败上报
		asyncDeeplinkFailAdvEvent(bidBean, urlReplaceParams);

		// The failure report is queued first, then the same clicktype 4 or click URL fallback as
		// in handleAdvEvent; android_url is not consulted here.
		if (bidBean.getClicktype() == 4) { // 广点通需要通过跳转链接获得dstlink地址
			dealGdt(activity, bidBean, urlReplaceParams, adClickListener, isShowDownloadAlert);
		} else {
			String click_url = bidBean.getClick_url();
			if (urlReplaceParams != null) {
				click_url = urlReplaceParams.replaceURL(click_url);
			}
			JyLog.d(Constant.TAG.JY_CLICK + click_url);
			WebUtils.openWebView(activity, click_url);
		}
	}

	/**
	 * Resolves a clicktype 4 click URL into the real APK link. An empty click URL is only logged
	 * and nothing opens. urlReplaceParams is used without a null check, so callers must pass an
	 * instance.
	 */
	private static void dealGdt(final Activity activity, final AdvBean.SeatbidBean.BidBean bidBean, final URLReplaceParams urlReplaceParams, final AdClickListener adClickListener, final boolean isShowDownloadAlert) {
		final String click_url = bidBean.getClick_url();
		if (TextUtils.isEmpty(click_url)) {
			JyLog.w("JYSDK--CLICK==> click url is empty");
		} else {
			// The network request must run off the UI thread, so the whole resolve and download
			// hand-off runs as a pool task.
			ThreadPoolSingleton.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					try {
						// 中转广点通的链接地址，得到应用下载的真实地址
						String url = urlReplaceParams.replaceURL(click_url);
						// The reply is parsed into a MidAdBean whose data holds the click id and
						// the destination link.
						String result = HttpSingleton.getSingleton().sendJSONGet(url, "");
						MidAdBean midAdBean = BeanFactory.convertMidAdBean(result);
						if (midAdBean != null) {
							// The click id is stored into the shared urlReplaceParams before the
							// link check, so later replaceURL calls for the download and tracking
							// URLs carry it even when no link came back.
							urlReplaceParams.setClickID(midAdBean.getData().getClickid());
						}
						if (midAdBean == null || TextUtils.isEmpty(midAdBean.getData().getDstlink())) {
							JyLog.w("JYSDK--CLICK==> gdt jump apk download url is empty");
						} else {
							// Called from the pool thread; downloadApk posts itself to the UI
							// thread, and the file name is derived from the destination link.
							downloadApk(activity, midAdBean.getData().getDstlink(), StringUtils.getFileName(midAdBean.getData().getDstlink()), bidBean, urlReplaceParams, adClickListener, isShowDownloadAlert);
						}
					} catch (IOException e) {
						// A failed request is only logged; the user gets no feedback.
						e.printStackTrace();
					}
				}
			});

		}
	}

	/**
	 * Names the file after the bid's desc; a desc of "Game" gives "Game.apk", and an empty desc
	 * gives just ".apk".
	 */
	private static void downloadApk(final Activity activity, final AdvBean.SeatbidBean.BidBean bidBean, final URLReplaceParams urlReplaceParams, final AdClickListener adClickListener, final boolean isShowDownloadAlert) {
		String fileName = bidBean.getDesc() + ".apk";
		final String apkURL = bidBean.getAndroid_url();
		downloadApk(activity, apkURL, fileName, bidBean, urlReplaceParams, adClickListener, isShowDownloadAlert);
	}

	/**
	 * Passes null replace params, so the download URL and every tracking URL sent for this
	 * download go out without macro replacement.
	 */
	private static void downloadApk(final Activity activity, final String apkURL, final String fileName, final AdvBean.SeatbidBean.BidBean bidBean, final AdClickListener adClickListener, final boolean isShowDownloadAlert) {
		downloadApk(activity, apkURL, fileName, bidBean, null, adClickListener, isShowDownloadAlert);
	}

	/**
	 * Runs on the UI thread via runOnUiThread because callers such as dealGdt are on pool threads
	 * and the dialog must be built there. With isShowDownloadAlert the download waits for the user
	 * to confirm; without it the same download task is queued at once.
	 */
	private static void downloadApk(final Activity activity, final String apkURL, final String fileName, final AdvBean.SeatbidBean.BidBean bidBean, final URLReplaceParams urlReplaceParams, final AdClickListener adClickListener, final boolean isShowDownloadAlert) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isShowDownloadAlert) {
					final JYDownloadDialog dialog = new JYDownloadDialog(activity);
					JYRoundRectImageView appicon = (JYRoundRectImageView) dialog.findViewById(R.id.jy_download_ad_icon);
					TextView jy_download_title = (TextView) dialog.findViewById(R.id.jy_download_title);
					TextView jy_tv_download_desc = (TextView) dialog.findViewById(R.id.jy_tv_download_desc);

					// getApp() is dereferenced directly, so the bid must carry an app object when
					// the dialog is shown.
					if (TextUtils.isEmpty(bidBean.getApp().getApp_icon())) {
						appicon.setVisibility(View.GONE);
					} else {
						// The icon is fetched on a pool thread and set through the main handler,
						// because views may only be changed on the UI thread.
						ThreadPoolSingleton.getInstance().addTask(new Runnable() {
							@Override
							public void run() {
								final Bitmap bitmap = ImageDownloader.syncGetImageBitmap(bidBean.getApp().getApp_icon());
								MainHandler.getHandler().post(new Runnable() {
									@Override
									public void run() {
										appicon.setImageBitmap(bitmap);
									}
								});
							}
						});
					}
					if (!TextUtils.isEmpty(bidBean.getApp().getApp_name())) {
						jy_download_title.setText(bidBean.getApp().getApp_name());
					}
					if (!TextUtils.isEmpty(bidBean.getDesc())) {
						jy_tv_download_desc.setText(bidBean.getDesc());
					}


					// On confirm, the listener hears onAdDownloaded before the download even
					// starts, so it signals the user's choice, not a finished file.
					dialog.findViewById(R.id.jy_tv_download).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							JYToastUtils.showToast(activity, "开始下载");
							if (adClickListener != null) {
								adClickListener.onAdDownloaded();
							}
							dialog.dismiss();
							ThreadPoolSingleton.getInstance().addTask(new Runnable() {
								@Override
								public void run() {
									// An empty URL is only logged, after the listener was already
									// told the download began.
									if (TextUtils.isEmpty(apkURL)) {
										JyLog.w("download apk url is empty");
									} else {
										// The URL is replaced at download time, so a click id
										// stored by dealGdt is included; the file goes into the
										// cache directory under fileName, and the install below
										// must look it up under that same name.
										FileDownloader fileDownloader = new FileDownloader.Builder().setFileName(fileName).setContext(activity.getApplicationContext())
												.setDownloadPath(FileManager.getCacheDir()).setUrl(urlReplaceParams != null ? urlReplaceParams.replaceURL(apkURL) : apkURL).setIsShowNotifi(true).setFileDownloadListener(new FileDownloadListener() {
													@Override
													public void downloadStart() {
														// Download start and end from the downloader each
														// queue the matching tracking report.
														asyncDownloadStart(bidBean, urlReplaceParams);
													}

													@Override
													public void downloadEnd() {
														asyncDownloadEnd(bidBean, urlReplaceParams);
													}

													@Override
													public void downloadProgress(int progress) {

													}

													@Override
													public void downloadException(Exception e) {

													}
												}).build();
										// Only a true result leads on: the bid is registered with
										// ApkInstallManager, the install-start report is queued,
										// then the installer is launched on the cached file.
										boolean downloadResult = fileDownloader.startDownload();

										if (downloadResult) {
											ApkInstallManager.getInstance().addInstall(bidBean, urlReplaceParams);
											asyncApkInstallStart(bidBean, urlReplaceParams);
											ApkUtils.installApk(activity, FileManager.getCacheFile(fileName));
										}
									}
								}
							});
						}
					});

					dialog.findViewById(R.id.jy_tv_cancel).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancelling only dismisses and informs the listener; no tracking URL
							// is sent.
							dialog.dismiss();
							if (adClickListener != null) {
								adClickListener.onAdDownloadCancel();
							}
						}
					});
					dialog.show();
				} else {
					// The no-dialog path does the same toast and listener call as a confirm, then
					// queues the identical download job.
					JYToastUtils.showToast(activity, "开始下载");
					if (adClickListener != null) {
						adClickListener.onAdDownloaded();
					}

					ThreadPoolSingleton.getInstance().addTask(new Runnable() {
						@Override
						public void run() {
							if (TextUtils.isEmpty(apkURL)) {
								JyLog.w("download apk url is empty");
							} else {
								FileDownloader fileDownloader = new FileDownloader.Builder().setFileName(fileName).setContext(activity.getApplicationContext())
										.setDownloadPath(FileManager.getCacheDir()).setUrl(urlReplaceParams != null ? urlReplaceParams.replaceURL(apkURL) : apkURL).setIsShowNotifi(true).setFileDownloadListener(new FileDownloadListener() {
											@Override
											public void downloadStart() {
												asyncDownloadStart(bidBean, urlReplaceParams);
											}

											@Override
											public void downloadEnd() {
												asyncDownloadEnd(bidBean, urlReplaceParams);
											}

											@Override
											public void downloadProgress(int progress) {

											}

											@Override
											public void downloadException(Exception e) {

											}
										}).build();
								// Same success handling as the dialog path: register, report
								// install start, launch installer.
								boolean downloadResult = fileDownloader.startDownload();


								if (downloadResult) {
									ApkInstallManager.getInstance().addInstall(bidBean, urlReplaceParams);
									asyncApkInstallStart(bidBean, urlReplaceParams);
									ApkUtils.installApk(activity, FileManager.getCacheFile(fileName));
								}
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 发送安装开始上报
	 */
	public static void asyncApkInstallStart(final AdvBean.SeatbidBean.BidBean bidBean, final URLReplaceParams urlReplaceParams) {
		// Every tracking method in this class follows the same shape: a null or empty list only
		// logs, otherwise one pool task sends one request per URL in list order.
		JyLog.d("JYSDK Ad Callback==> apk install start");
		if (bidBean.getCheck_start_installs() != null && bidBean.getCheck_start_installs().size() > 0) {
			ThreadPoolSingleton.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					// The list is read again inside the task, so it is checked for null a second
					// time there.
					if (bidBean.getCheck_start_installs() != null) {
						for (String url : bidBean.getCheck_start_installs()) {
							if (urlReplaceParams != null) {
								HttpSingleton.getSingleton().sendCallbackRequest(urlReplaceParams.replaceURL(url));
							} else {
								HttpSingleton.getSingleton().sendCallbackRequest(url);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 发送安装结束上报
	 */
	public static void asyncApkInstallEnd(final AdvBean.SeatbidBean.BidBean bidBean, @Nullable final URLReplaceParams urlReplaceParams) {
		// Same pattern for the install-end list; replace params may be null, in which case the
		// URLs are sent unchanged.
		JyLog.d("JYSDK Ad Callback==> apk install end");
		if (bidBean.getCheck_end_installs() != null && bidBean.getCheck_end_installs().size() > 0) {
			ThreadPoolSingleton.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					if (bidBean.getCheck_end_installs() != null) {
						for (String url : bidBean.getCheck_end_installs()) {
							if (urlReplaceParams != null) {
								HttpSingleton.getSingleton().sendCallbackRequest(urlReplaceParams.replaceURL(url));
							} else {
								HttpSingleton.getSingleton().sendCallbackRequest(url);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 发送下载开始上报
	 */
	public static void asyncDownloadStart(final AdvBean.SeatbidBean.BidBean bidBean, final URLReplaceParams urlReplaceParams) {
		// Reports the start of a download; called from the downloader's start callback.
		JyLog.d("JYSDK Ad Callback==> download start");
		if (bidBean.getCheck_start_downloads() != null && bidBean.getCheck_start_downloads().size() > 0) {
			ThreadPoolSingleton.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					if (bidBean.getCheck_start_downloads() != null) {
						for (String url : bidBean.getCheck_start_downloads()) {
							if (urlReplaceParams != null) {
								HttpSingleton.getSingleton().sendCallbackRequest(urlReplaceParams.replaceURL(url));
							} else {
								HttpSingleton.getSingleton().sendCallbackRequest(url);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 发送下载结束上报
	 */
	public static void asyncDownloadEnd(final AdvBean.SeatbidBean.BidBean bidBean, final URLReplaceParams urlReplaceParams) {
		// Reports the end of a download; called from the downloader's end callback.
		JyLog.d("JYSDK Ad Callback==> download end");
		if (bidBean.getCheck_end_downloads() != null && bidBean.getCheck_end_downloads().size() > 0) {
			ThreadPoolSingleton.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					if (bidBean.getCheck_end_downloads() != null) {
						for (String url : bidBean.getCheck_end_downloads()) {
							if (urlReplaceParams != null) {
								HttpSingleton.getSingleton().sendCallbackRequest(urlReplaceParams.replaceURL(url));
							} else {
								HttpSingleton.getSingleton().sendCallbackRequest(url);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 异步发送曝光事件
	 *
	 * @param advBean
	 * @param mContext
	 */
	public static void asyncExposureAdvEvent(final AdvBean advBean, Context mContext) {
		// A null context falls back to the SDK's stored application context so the network state
		// can still be read.
		if (mContext == null) {
			mContext = JYSDK.app;
		}
		// Only when checkSplashBean accepts the bean is the first bid of the first seat reported;
		// other bids are ignored.
		if (BeanUtils.checkSplashBean(advBean)) {
			final AdvBean.SeatbidBean.BidBean bidBean = advBean.getSeatbid().get(0).getBid().get(0);
			asyncExposureAdvEvent(bidBean, mContext);
		}
	}

	/**
	 * 异步发送曝光事件
	 *
	 * @param bidBean
	 * @param mContext
	 */
	public static void asyncExposureAdvEvent(final AdvBean.SeatbidBean.BidBean bidBean, final Context mContext) {
		JyLog.d("JYSDK Ad Callback==> exposure ad");
		// Exposure URLs do not use URLReplaceParams; their macros are filled inline below.
		if (bidBean.getCheck_views() != null && bidBean.getCheck_views().size() > 0) {
			ThreadPoolSingleton.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					for (String url : bidBean.getCheck_views()) {
						// __TS__ and {TS} get seconds, __TIMESTAMP__ gets milliseconds, each from
						// its own clock read; at 1700000000123 ms they become "1700000000" and
						// "1700000000123". An empty network state becomes "UNKNOWN", and the
						// network state is queried again for each placeholder.
						String replaceUrl = url.replace("__TS__", (System.currentTimeMillis() / 1000) + "")
								.replace("__TIMESTAMP__", System.currentTimeMillis() + "")
								.replace("{TS}", (System.currentTimeMillis() / 1000) + "")
								.replace("$nt$", TextUtils.isEmpty(NetworkStateUtils.getNetworkState(mContext)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(mContext))
								.replace("$ca$", PhoneInfoUtils.getOperator())
								.replace("__DEVICE_NETWORK__", TextUtils.isEmpty(NetworkStateUtils.getNetworkState(mContext)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(mContext))
								.replace("__DEVICE_CARRIER__", PhoneInfoUtils.getOperator())
								.replace("__DEVICE_LANIP__", PhoneInfoUtils.getLocalIpAddress())
						;
						// Each filled URL is sent as its own request, in list order.
						HttpSingleton.getSingleton().sendCallbackRequest(replaceUrl);
					}
				}
			});
		}
	}

	/**
	 * 异步发送点击事件
	 *
	 * @param advBean
	 * @param urlReplaceParams
	 */
	public static void asyncClickAdvEvent(final AdvBean advBean, final URLReplaceParams urlReplaceParams) {
		// Same first-bid rule as the exposure overload above.
		if (BeanUtils.checkSplashBean(advBean)) {
			final AdvBean.SeatbidBean.BidBean bidBean = advBean.getSeatbid().get(0).getBid().get(0);
			asyncClickAdvEvent(bidBean, urlReplaceParams);
		}
	}

	/**
	 * 异步发送点击事件
	 *
	 * @param bidBean
	 */
	public static void asyncClickAdvEvent(final AdvBean.SeatbidBean.BidBean bidBean, final URLReplaceParams urlReplaceParams) {
		JyLog.d("JYSDK Ad Callback==> click ad");
		// Unlike exposure, click URLs are filled through URLReplaceParams when one is given.
		if (bidBean.getCheck_clicks() != null && bidBean.getCheck_clicks().size() > 0) {
			ThreadPoolSingleton.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					for (String url : bidBean.getCheck_clicks()) {
						if (urlReplaceParams != null) {
							HttpSingleton.getSingleton().sendCallbackRequest(urlReplaceParams.replaceURL(url));
						} else {
							HttpSingleton.getSingleton().sendCallbackRequest(url);
						}
					}
				}
			});
		}
	}

	/**
	 * 异步发送deeplink成功事件
	 *
	 * @param bidBean
	 */
	public static void asyncDeeplinkSuccessAdvEvent(final AdvBean.SeatbidBean.BidBean bidBean, final URLReplaceParams urlReplaceParams) {
		JyLog.d("JYSDK Ad Callback==> deeplink success ad");
		// Sent from handleAdvEvent just before the deeplink activity is started.
		if (bidBean.getCheck_success_deeplinks() != null && bidBean.getCheck_success_deeplinks().size() > 0) {
			ThreadPoolSingleton.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					for (String url : bidBean.getCheck_success_deeplinks()) {
						if (urlReplaceParams != null) {
							HttpSingleton.getSingleton().sendCallbackRequest(urlReplaceParams.replaceURL(url));
						} else {
							HttpSingleton.getSingleton().sendCallbackRequest(url);
						}
					}
				}
			});
		}
	}

	/**
	 * 异步发送deeplink失败事件
	 *
	 * @param bidBean
	 */
	public static void asyncDeeplinkFailAdvEvent(final AdvBean.SeatbidBean.BidBean bidBean, final URLReplaceParams urlReplaceParams) {
		JyLog.d("JYSDK Ad Callback==> deeplink fail ad");
		// Sent from deeplinkFailed before the fallback page or clicktype 4 resolve begins.
		if (bidBean.getCheck_fail_deeplinks() != null && bidBean.getCheck_fail_deeplinks().size() > 0) {
			ThreadPoolSingleton.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					for (String url : bidBean.getCheck_fail_deeplinks()) {
						if (urlReplaceParams != null) {
							HttpSingleton.getSingleton().sendCallbackRequest(urlReplaceParams.replaceURL(url));
						} else {
							HttpSingleton.getSingleton().sendCallbackRequest(url);
						}
					}
				}
			});
		}
	}
}
