/*
 * Parses three kinds of server response body into beans: a redirect with a click id, a set of
 * per-event report URL lists, and a bid response made of seats that hold bids. The three parsers
 * share no state and each builds a new bean per call, so callers pass the raw body and get either
 * a filled bean or null. Most fields are read with opt getters, so a missing key gives a default
 * of 0 or the empty string rather than an error. Strict getters on nested objects, array elements
 * and the bid list make a malformed nested value fail the whole parse. Keys the code does not name
 * are ignored.
 */
package com.alrizo.jysdk.factory;

import android.text.TextUtils;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.MidAdBean;
import com.alrizo.jysdk.bean.StatsBean;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers that turn server JSON strings into beans. Each returns null on empty input and
 * on a parse failure.
 */
public class BeanFactory {

    /**
     * 获取广告请求后返回的转链构成的对象
     *
     * @param str 服务器返回的json
     */
    public static MidAdBean convertMidAdBean(String str) {
        // A null or zero-length body returns before parsing; a body of only spaces is not empty
        // here, reaches the JSON parser, throws, and so also ends in null.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        MidAdBean mMidAdBean = new MidAdBean();
        // A malformed body is logged and the caller gets null instead of a bean.
        try {
            JSONObject jsonObject = new JSONObject(str);
            // optInt gives 0 when ret is absent, so a body of {} parses into a bean with ret 0 and
            // no data rather than into null.
            mMidAdBean.setRet(jsonObject.optInt("ret"));
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            // A missing data key, or one that is not an object, leaves setData uncalled, so
            // callers must cope with the bean's data staying at its default.
            if (jsonObjectData != null) {
                MidAdBean.DataBean dataBean = new MidAdBean.DataBean();
                // optString returns the empty string for an absent key, so a data object of {}
                // gives a DataBean with both clickid and dstlink empty.
                dataBean.setClickid(jsonObjectData.optString("clickid"));
                dataBean.setDstlink(jsonObjectData.optString("dstlink"));
                mMidAdBean.setData(dataBean);
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, unlike the broader catch in convertStatsBean.
            e.printStackTrace();
            return null;
        }
        return mMidAdBean;

    }

    /**
     * 获取事件上报后返回的URL对象
     *
     * @param str 服务器返回的json
     */
    public static StatsBean convertStatsBean(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        StatsBean mStatsBean = new StatsBean();

        try {
            // Only a top-level JSON array is accepted. An object body throws into the catch below
            // and yields null.
            JSONArray jsonArray = new JSONArray(str);

            // An array that parses but has no elements also returns null, so a caller cannot tell
            // it apart from a malformed body.
            if (jsonArray.length() < 1) {
                return null;
            }
            // Only the first element is read and any further elements are ignored. A non-object
            // here throws and yields null.
            JSONObject jsonObjectData = jsonArray.getJSONObject(0);

            // Fields are set only when their key is present, so an absent impid leaves the bean's
            // own default in place instead of writing an empty string.
            if (jsonObjectData.has("impid")) {
                mStatsBean.setImpid(jsonObjectData.optString("impid"));
            }

            if (jsonObjectData.has("check_views")) {
                // A check_views value that is present but not an array passes the has test, then
                // optJSONArray returns null and the list is skipped.
                JSONArray check_viewArray = jsonObjectData.optJSONArray("check_views");
                if (check_viewArray != null) {
                    List<String> check_view = new ArrayList<>();
                    // One URL per array element, in server order, with duplicates kept.
                    for (int i = 0; i < check_viewArray.length(); i++) {
                        check_view.add(check_viewArray.getString(i));
                    }
                    mStatsBean.setCheck_views(check_view);
                }
            }

            // Same pattern as check_views: the list is set only when the key holds an array, so an
            // absent list stays at the StatsBean default rather than becoming an empty list.
            if (jsonObjectData.has("check_clicks")) {
                JSONArray check_clicksArray = jsonObjectData.optJSONArray("check_clicks");
                if (check_clicksArray != null) {
                    List<String> check_click = new ArrayList<>();
                    for (int i = 0; i < check_clicksArray.length(); i++) {
                        check_click.add(check_clicksArray.getString(i));
                    }
                    mStatsBean.setCheck_clicks(check_click);
                }
            }

            // Same has-then-optJSONArray pattern for the reward URLs.
            if (jsonObjectData.has("check_rewards")) {
                JSONArray check_rewardsArray = jsonObjectData.optJSONArray("check_rewards");
                if (check_rewardsArray != null) {
                    List<String> check_reward = new ArrayList<>();
                    for (int i = 0; i < check_rewardsArray.length(); i++) {
                        check_reward.add(check_rewardsArray.getString(i));
                    }
                    mStatsBean.setCheck_rewards(check_reward);
                }
            }
        } catch (Exception e) {
            // Any failure part way through discards the partially filled bean and returns null.
            e.printStackTrace();
            return null;
        }

        return mStatsBean;
    }

    /**
     * 获取广告请求后返回的广告信息
     *
     * @param str 服务器返回的json
     */
    public static AdvBean convertAdvBean(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        // The bean is created inside the try, but every failure path returns null anyway, so a
        // caller never sees a partly built AdvBean.
        AdvBean mAdvBean = null;
        // As in the two parsers above, any JSONException from here on discards the whole result
        // and returns null.
        try {
            mAdvBean = new AdvBean();
            // The body must be a JSON object; an array body throws here and yields null.
            JSONObject jsonObjectAdv = new JSONObject(str);
            mAdvBean.setId(jsonObjectAdv.optString("id"));
            mAdvBean.setProcess_time_ms(jsonObjectAdv.optInt("process_time_ms"));

            JSONArray seatbidJA = jsonObjectAdv.optJSONArray("seatbid");
            List<AdvBean.SeatbidBean> seatbidBeanList = new ArrayList<>();
            // The null test in the loop condition turns a missing or non-array seatbid into an
            // empty seat list, so {"id":"x"} parses to a bean with id x and zero seats.
            for (int j = 0; seatbidJA != null && j < seatbidJA.length(); j++) {
                AdvBean.SeatbidBean seatbidBean = new AdvBean.SeatbidBean();
                List<AdvBean.SeatbidBean.BidBean> bidBeans = new ArrayList<>();
                // Each seat must be an object holding a bid array; getJSONObject and getJSONArray
                // throw otherwise, so one bad seat discards every seat and the whole response.
                JSONObject seatbidJO = seatbidJA.getJSONObject(j);
                JSONArray bidArr = seatbidJO.getJSONArray("bid");
                // Bids keep their server order within their seat; an empty bid array gives a seat
                // with an empty bid list.
                for (int k = 0; k < bidArr.length(); k++) {
                    JSONObject bidJO = bidArr.getJSONObject(k);
                    AdvBean.SeatbidBean.BidBean bidBean = new AdvBean.SeatbidBean.BidBean();

                    bidBean.setId(bidJO.optString("id"));
                    bidBean.setAndroid_url(bidJO.optString("android_url"));
                    bidBean.setImpid(bidJO.optString("impid"));
                    // optInt truncates a fractional price toward zero, so 1.9 becomes 1, and a
                    // missing price becomes 0.
                    bidBean.setPrice(bidJO.optInt("price"));
                    // adm is read only when present, so an absent adm leaves the field unset; it
                    // is the only scalar bid field not given an opt default.
                    if (bidJO.has("adm")) {
                        bidBean.setAdm(bidJO.getString("adm"));
                    }
                    bidBean.setAdid(bidJO.optString("adid"));
                    bidBean.setCid(bidJO.optString("cid"));
                    // Bid height and width are ints, while the image sizes parsed below are kept
                    // as strings.
                    bidBean.setH(bidJO.optInt("h"));
                    bidBean.setW(bidJO.optInt("w"));
                    bidBean.setTitle(bidJO.optString("title"));
                    bidBean.setDesc(bidJO.optString("desc"));
                    bidBean.setStyle_id(bidJO.optString("style_id"));
                    bidBean.setClick_url(bidJO.optString("click_url"));
                    bidBean.setAd_type(bidJO.optInt("ad_type"));
                    bidBean.setCrid(bidJO.optString("crid"));
                    bidBean.setClicktype(bidJO.optInt("clicktype"));
                    bidBean.setDeeplink_url(bidJO.optString("deeplink_url"));
                    bidBean.setIos_url(bidJO.optString("ios_url"));

                    // check_views is always set, to an empty list when the key is missing; the
                    // tracking lists that follow stay unset in that case, so callers must
                    // null-check those but not this one.
                    JSONArray check_viewsArr = bidJO.optJSONArray("check_views");
                    List<String> check_view = new ArrayList<>();
                    for (int i = 0; check_viewsArr != null && i < check_viewsArr.length(); i++) {
                        check_view.add(check_viewsArr.getString(i));
                    }
                    bidBean.setCheck_views(check_view);

                    JSONArray check_clicksArr = bidJO.optJSONArray("check_clicks");
                    // The remaining tracking lists each hold one URL per element, in order, and
                    // are set only when the key holds an array.
                    if (check_clicksArr != null) {
                        List<String> check_click = new ArrayList<>();
                        for (int i = 0; i < check_clicksArr.length(); i++) {
                            check_click.add(check_clicksArr.getString(i));
                        }
                        bidBean.setCheck_clicks(check_click);
                    }

                    JSONArray check_start_downloadsArr = bidJO.optJSONArray("check_start_downloads");
                    if (check_start_downloadsArr != null) {
                        List<String> check_start_download = new ArrayList<>();
                        for (int i = 0; i < check_start_downloadsArr.length(); i++) {
                            check_start_download.add(check_start_downloadsArr.getString(i));
                        }
                        bidBean.setCheck_start_downloads(check_start_download);
                    }

                    JSONArray check_end_downloadsArr = bidJO.optJSONArray("check_end_downloads");
                    if (check_end_downloadsArr != null) {
                        List<String> check_end_download = new ArrayList<>();
                        for (int i = 0; i < check_end_downloadsArr.length(); i++) {
                            check_end_download.add(check_end_downloadsArr.getString(i));
                        }
                        bidBean.setCheck_end_downloads(check_end_download);
                    }

                    JSONArray start_installsArr = bidJO.optJSONArray("check_start_installs");
                    if (start_installsArr != null) {
                        List<String> check_start_install = new ArrayList<>();
                        for (int i = 0; i < start_installsArr.length(); i++) {
                            check_start_install.add(start_installsArr.getString(i));
                        }
                        bidBean.setCheck_start_installs(check_start_install);
                    }

                    JSONArray end_installsArr = bidJO.optJSONArray("check_end_installs");
                    if (end_installsArr != null) {
                        List<String> check_end_install = new ArrayList<>();
                        for (int i = 0; i < end_installsArr.length(); i++) {
                            check_end_install.add(end_installsArr.getString(i));
                        }
                        bidBean.setCheck_end_installs(check_end_install);
                    }

                    // A check_success_deeplinks value that is not an array is skipped, leaving the
                    // list unset.
                    if (bidJO.has("check_success_deeplinks")) {
                        JSONArray check_success_deeplinksArr = bidJO.optJSONArray("check_success_deeplinks");
                        if (check_success_deeplinksArr != null) {
                            List<String> success_deeplinks = new ArrayList<>();
                            for (int i = 0; i < check_success_deeplinksArr.length(); i++) {
                                success_deeplinks.add(check_success_deeplinksArr.getString(i));
                            }
                            bidBean.setCheck_success_deeplinks(success_deeplinks);
                        }
                    }

                    if (bidJO.has("check_fail_deeplinks")) {
                        JSONArray check_fail_deeplinksArr = bidJO.optJSONArray("check_fail_deeplinks");
                        if (check_fail_deeplinksArr != null) {
                            List<String> fail_deeplinks = new ArrayList<>();
                            for (int i = 0; i < check_fail_deeplinksArr.length(); i++) {
                                fail_deeplinks.add(check_fail_deeplinksArr.getString(i));
                            }
                            bidBean.setCheck_fail_deeplinks(fail_deeplinks);
                        }
                    }

                    JSONArray check_activationsArr = bidJO.optJSONArray("check_activations");
                    if (check_activationsArr != null) {
                        List<String> check_activation = new ArrayList<>();
                        for (int i = 0; i < check_activationsArr.length(); i++) {
                            check_activation.add(check_activationsArr.getString(i));
                        }
                        bidBean.setCheck_activations(check_activation);
                    }

                    JSONArray check_video_startArr = bidJO.optJSONArray("check_video_start");
                    if (check_video_startArr != null) {
                        List<String> check_video_start = new ArrayList<>();
                        for (int i = 0; i < check_video_startArr.length(); i++) {
                            check_video_start.add(check_video_startArr.getString(i));
                        }
                        bidBean.setCheck_video_start(check_video_start);
                    }

                    JSONArray check_video_endArr = bidJO.optJSONArray("check_video_end");
                    if (check_video_endArr != null) {
                        List<String> check_video_end = new ArrayList<>();
                        for (int i = 0; i < check_video_endArr.length(); i++) {
                            check_video_end.add(check_video_endArr.getString(i));
                        }
                        bidBean.setCheck_video_end(check_video_end);
                    }

                    JSONArray check_video_cacheArr = bidJO.optJSONArray("check_video_cache");
                    if (check_video_cacheArr != null) {
                        List<String> check_video_cache = new ArrayList<>();
                        for (int i = 0; i < check_video_cacheArr.length(); i++) {
                            check_video_cache.add(check_video_cacheArr.getString(i));
                        }
                        bidBean.setCheck_video_cache(check_video_cache);
                    }

                    JSONArray check_loadsArr = bidJO.optJSONArray("check_loads");
                    if (check_loadsArr != null) {
                        List<String> check_loads = new ArrayList<>();
                        for (int i = 0; i < check_loadsArr.length(); i++) {
                            check_loads.add(check_loadsArr.getString(i));
                        }
                        bidBean.setCheck_loads(check_loads);
                    }

                    JSONArray check_rewardsArr = bidJO.optJSONArray("check_rewards");
                    if (check_rewardsArr != null) {
                        List<String> check_rewards = new ArrayList<>();
                        for (int i = 0; i < check_rewardsArr.length(); i++) {
                            check_rewards.add(check_rewardsArr.getString(i));
                        }
                        bidBean.setCheck_rewards(check_rewards);
                    }

                    JSONArray check_closeArr = bidJO.optJSONArray("check_close");
                    if (check_closeArr != null) {
                        List<String> check_close = new ArrayList<>();
                        for (int i = 0; i < check_closeArr.length(); i++) {
                            check_close.add(check_closeArr.getString(i));
                        }
                        bidBean.setCheck_close(check_close);
                    }

                    JSONArray check_error_infoArr = bidJO.optJSONArray("check_error_info");
                    if (check_error_infoArr != null) {
                        List<String> check_error_info = new ArrayList<>();
                        for (int i = 0; i < check_error_infoArr.length(); i++) {
                            check_error_info.add(check_error_infoArr.getString(i));
                        }
                        bidBean.setCheck_error_info(check_error_info);
                    }

                    // The video block is optional; when present, a missing duration becomes 0 and
                    // a missing url becomes the empty string.
                    JSONObject videoJO = bidJO.optJSONObject("video");
                    if (videoJO != null) {
                        AdvBean.SeatbidBean.BidBean.VideoBean videoBean = new AdvBean.SeatbidBean.BidBean.VideoBean();
                        videoBean.setUrl(videoJO.optString("url"));
                        videoBean.setDuration(videoJO.optInt("duration"));
                        // The cover image reuses ImagesBean, so its h and w are strings; optString
                        // turns a numeric 320 into the text 320.
                        JSONObject conver_imageJO = videoJO.optJSONObject("conver_image");
                        if (conver_imageJO != null) {
                            AdvBean.SeatbidBean.BidBean.ImagesBean image = new AdvBean.SeatbidBean.BidBean.ImagesBean();
                            image.setUrl(conver_imageJO.optString("url"));
                            image.setH(conver_imageJO.optString("h"));
                            image.setW(conver_imageJO.optString("w"));
                            videoBean.setConver_image(image);
                        }
                        bidBean.setVideo(videoBean);
                    }

                    // The app block is optional and only its icon and bundle are copied.
                    JSONObject bidAPP = bidJO.optJSONObject("app");
                    if (bidAPP != null) {
                        AdvBean.SeatbidBean.BidBean.AppBean appBean = new AdvBean.SeatbidBean.BidBean.AppBean();
                        appBean.setApp_icon(bidAPP.optString("app_icon"));
                        appBean.setBundle(bidAPP.optString("bundle"));
                        bidBean.setApp(appBean);
                    }

                    JSONArray images = bidJO.optJSONArray("images");
                    if (images != null) {
                        List<AdvBean.SeatbidBean.BidBean.ImagesBean> imagesBeans = new ArrayList<>();
                        for (int i = 0; i < images.length(); i++) {
                            // Each image entry must be an object; one non-object entry throws and
                            // discards the entire response, unlike the optional keys around it.
                            JSONObject imagesJO = images.getJSONObject(i);
                            AdvBean.SeatbidBean.BidBean.ImagesBean imagesBean = new AdvBean.SeatbidBean.BidBean.ImagesBean();
                            imagesBean.setH(imagesJO.optString("h"));
                            imagesBean.setW(imagesJO.optString("w"));
                            imagesBean.setUrl(imagesJO.optString("url"));
                            imagesBeans.add(imagesBean);
                        }
                        bidBean.setImages(imagesBeans);
                    }
                    // A bid is added only after all its fields parse, but since any later throw
                    // returns null, a failure in the last bid still loses every earlier bid.
                    bidBeans.add(bidBean);
                }
                // setBid is always called, so each seat carries a list, empty when its bid array
                // was empty.
                seatbidBean.setBid(bidBeans);
                seatbidBeanList.add(seatbidBean);
            }
            // The seat list is always set, empty when seatbid was missing, so callers can iterate
            // it without a null check.
            mAdvBean.setSeatbid(seatbidBeanList);
        } catch (JSONException e) {
            e.printStackTrace();
            // This parser also sends the error through JyLog, while the other two only print the
            // stack trace.
            JyLog.e(e + "");
            return null;
        }

        return mAdvBean;

    }

}
