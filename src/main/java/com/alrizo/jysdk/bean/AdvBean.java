package com.alrizo.jysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告请求的返回：id、处理时间和 seatbid 列表（BeanFactory.convertAdvBean 填充）。
 * 竞价及其各部分可序列化，激励视频把竞价放进 Intent 传给播放页。
 */
public class AdvBean {
    private String id;
    private int process_time_ms;
    private List<SeatbidBean> seatbid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getProcess_time_ms() {
        return process_time_ms;
    }

    public void setProcess_time_ms(int process_time_ms) {
        this.process_time_ms = process_time_ms;
    }

    public List<SeatbidBean> getSeatbid() {
        return seatbid;
    }

    public void setSeatbid(List<SeatbidBean> seatbid) {
        this.seatbid = seatbid;
    }

    public static class SeatbidBean implements Serializable {
        private List<BidBean> bid;

        public List<BidBean> getBid() {
            return bid;
        }

        public void setBid(List<BidBean> bid) {
            this.bid = bid;
        }

        public static class BidBean implements Serializable {
            private String id;
            private String android_url;
            private String impid;
            private String adm;
            private String adid;
            private String cid;
            private String title;
            private String desc;
            private String style_id;
            private String click_url;
            private String crid;
            private String deeplink_url;
            private String ios_url;
            private int price;
            private int h;
            private int w;
            private int ad_type;
            private int clicktype;
            private List<String> check_views;
            private List<String> check_clicks;
            private List<String> check_start_downloads;
            private List<String> check_end_downloads;
            private List<String> check_start_installs;
            private List<String> check_end_installs;
            private List<String> check_success_deeplinks;
            private List<String> check_fail_deeplinks;
            private List<String> check_activations;
            private List<String> check_video_start;
            private List<String> check_video_end;
            private List<String> check_video_cache;
            private List<String> check_loads;
            private List<String> check_rewards;
            private List<String> check_close;
            private List<String> check_error_info;
            private VideoBean video;
            private AppBean app;
            private List<ImagesBean> images;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAndroid_url() {
                return android_url;
            }

            public void setAndroid_url(String android_url) {
                this.android_url = android_url;
            }

            public String getImpid() {
                return impid;
            }

            public void setImpid(String impid) {
                this.impid = impid;
            }

            public String getAdm() {
                return adm;
            }

            public void setAdm(String adm) {
                this.adm = adm;
            }

            public String getAdid() {
                return adid;
            }

            public void setAdid(String adid) {
                this.adid = adid;
            }

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getStyle_id() {
                return style_id;
            }

            public void setStyle_id(String style_id) {
                this.style_id = style_id;
            }

            public String getClick_url() {
                return click_url;
            }

            public void setClick_url(String click_url) {
                this.click_url = click_url;
            }

            public String getCrid() {
                return crid;
            }

            public void setCrid(String crid) {
                this.crid = crid;
            }

            public String getDeeplink_url() {
                return deeplink_url;
            }

            public void setDeeplink_url(String deeplink_url) {
                this.deeplink_url = deeplink_url;
            }

            public String getIos_url() {
                return ios_url;
            }

            public void setIos_url(String ios_url) {
                this.ios_url = ios_url;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getH() {
                return h;
            }

            public void setH(int h) {
                this.h = h;
            }

            public int getW() {
                return w;
            }

            public void setW(int w) {
                this.w = w;
            }

            public int getAd_type() {
                return ad_type;
            }

            public void setAd_type(int ad_type) {
                this.ad_type = ad_type;
            }

            public int getClicktype() {
                return clicktype;
            }

            public void setClicktype(int clicktype) {
                this.clicktype = clicktype;
            }

            public List<String> getCheck_views() {
                return check_views;
            }

            public void setCheck_views(List<String> check_views) {
                this.check_views = check_views;
            }

            public List<String> getCheck_clicks() {
                return check_clicks;
            }

            public void setCheck_clicks(List<String> check_clicks) {
                this.check_clicks = check_clicks;
            }

            public List<String> getCheck_start_downloads() {
                return check_start_downloads;
            }

            public void setCheck_start_downloads(List<String> check_start_downloads) {
                this.check_start_downloads = check_start_downloads;
            }

            public List<String> getCheck_end_downloads() {
                return check_end_downloads;
            }

            public void setCheck_end_downloads(List<String> check_end_downloads) {
                this.check_end_downloads = check_end_downloads;
            }

            public List<String> getCheck_start_installs() {
                return check_start_installs;
            }

            public void setCheck_start_installs(List<String> check_start_installs) {
                this.check_start_installs = check_start_installs;
            }

            public List<String> getCheck_end_installs() {
                return check_end_installs;
            }

            public void setCheck_end_installs(List<String> check_end_installs) {
                this.check_end_installs = check_end_installs;
            }

            public List<String> getCheck_success_deeplinks() {
                return check_success_deeplinks;
            }

            public void setCheck_success_deeplinks(List<String> check_success_deeplinks) {
                this.check_success_deeplinks = check_success_deeplinks;
            }

            public List<String> getCheck_fail_deeplinks() {
                return check_fail_deeplinks;
            }

            public void setCheck_fail_deeplinks(List<String> check_fail_deeplinks) {
                this.check_fail_deeplinks = check_fail_deeplinks;
            }

            public List<String> getCheck_activations() {
                return check_activations;
            }

            public void setCheck_activations(List<String> check_activations) {
                this.check_activations = check_activations;
            }

            public List<String> getCheck_video_start() {
                return check_video_start;
            }

            public void setCheck_video_start(List<String> check_video_start) {
                this.check_video_start = check_video_start;
            }

            public List<String> getCheck_video_end() {
                return check_video_end;
            }

            public void setCheck_video_end(List<String> check_video_end) {
                this.check_video_end = check_video_end;
            }

            public List<String> getCheck_video_cache() {
                return check_video_cache;
            }

            public void setCheck_video_cache(List<String> check_video_cache) {
                this.check_video_cache = check_video_cache;
            }

            public List<String> getCheck_loads() {
                return check_loads;
            }

            public void setCheck_loads(List<String> check_loads) {
                this.check_loads = check_loads;
            }

            public List<String> getCheck_rewards() {
                return check_rewards;
            }

            public void setCheck_rewards(List<String> check_rewards) {
                this.check_rewards = check_rewards;
            }

            public List<String> getCheck_close() {
                return check_close;
            }

            public void setCheck_close(List<String> check_close) {
                this.check_close = check_close;
            }

            public List<String> getCheck_error_info() {
                return check_error_info;
            }

            public void setCheck_error_info(List<String> check_error_info) {
                this.check_error_info = check_error_info;
            }

            public VideoBean getVideo() {
                return video;
            }

            public void setVideo(VideoBean video) {
                this.video = video;
            }

            public AppBean getApp() {
                return app;
            }

            public void setApp(AppBean app) {
                this.app = app;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            /**
             * 日志用的简短描述
             */
            public String toStringCustom() {
                return "BidBean{id=" + id + ", impid=" + impid + ", title=" + title + ", clicktype=" + clicktype
                        + ", click_url=" + click_url + ", deeplink_url=" + deeplink_url + ", android_url=" + android_url + "}";
            }

            public static class VideoBean implements Serializable {
                private String url;
                private int duration;
                private ImagesBean conver_image;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public int getDuration() {
                    return duration;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public ImagesBean getConver_image() {
                    return conver_image;
                }

                public void setConver_image(ImagesBean conver_image) {
                    this.conver_image = conver_image;
                }
            }

            public static class ImagesBean implements Serializable {
                private String url;
                private String h;
                private String w;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getH() {
                    return h;
                }

                public void setH(String h) {
                    this.h = h;
                }

                public String getW() {
                    return w;
                }

                public void setW(String w) {
                    this.w = w;
                }
            }

            public static class AppBean implements Serializable {
                private String app_icon;
                private String bundle;
                private String app_name;

                public String getApp_icon() {
                    return app_icon;
                }

                public void setApp_icon(String app_icon) {
                    this.app_icon = app_icon;
                }

                public String getBundle() {
                    return bundle;
                }

                public void setBundle(String bundle) {
                    this.bundle = bundle;
                }

                public String getApp_name() {
                    return app_name;
                }

            }
        }
    }
}
