/*
 * Groups many independent configuration lists under one object, each list holding one nested
 * static bean type. Every field is public and read or written directly, and setAds is the only
 * setter. There is no logic, no validation and no defaulting beyond the two inline strings and
 * AdsBean.rate. Any list or object field not assigned stays null rather than empty, so readers
 * must null-check before iterating.
 */
package net.eltalin.kmkj.model;

import java.io.Serializable;
import java.util.List;

/**
 * app 启动页 配置model
 */

public class LaunchModel implements Serializable {
    /**
     * Set inline, so unlike the list fields this keeps a non-null value unless something
     * overwrites it; ttCoid and gdtSpleashCoid are the only fields with a starting value.
     */
    public String ttCoid = "YOUR_TT_CODE_ID";
    public String gdtSpleashCoid = "YOUR_GDT_SPLASH_CODE_ID";
    /**
     * Each list's element type is the nested bean declared below with the matching name; an absent
     * list is null, and an empty one has size 0.
     */
    public List<AdsBean> ads;
    public List<JoinusBean> joinus;
    /**
     * The one field holding a single object instead of a list, so callers read it directly without
     * picking an element.
     */
    public ServiceBean service;
    public List<JxVersionBean> jx_version;
    public List<ChannelBannerBean> channel_banner;
    public List<BeansBannerBean> beans_banner;
    public List<MineBannerBean> mine_banner;
    public List<CeoBannerBean> ceo_banner;
    public List<JxLaunchBean> jx_launch;
    public List<JxMimeToolsBean> jx_mime_tools;
    public List<EnvelopeAdsBean> envelope_ads;
    public List<Tabbar0DialogBean> tabbar0_dialog;
    public List<Tabbar0FloatFrameBean> tabbar0_float_frame;
    public List<Tabbar2DialogBean> tabbar2_dialog;
    public List<Tabbar4DialogBean> tabbar4_dialog;
    public List<JxFreeGoodsFloatFrameBean> jx_free_goods_float_frame;

    /**
     * Stores the caller's reference as is, so later changes to that list through the caller show
     * up in this model.
     */
    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }
    /**
     * share and tools are declared after setAds but behave like every other list field: null until
     * assigned.
     */
    public List<ShareBean> share;

    public List<ToolsBean> tools;
    /**
     * Ad entry whose id, times and position are strings, while created_time, need_login,
     * new_status and rate are ints.
     */
    public static class AdsBean {

        public String id;
        public String source;
        public String type;
        public String times;
        public String position;
        public int created_time;
        public int need_login;
        public int new_status;
        /**
         * Starts at 0, so an entry that never receives a rate reads as 0, not as missing.
         */
        public int rate = 0;
    }
    public static class JoinusBean {

        /**
         * Three string fields only, with none of the created_time, need_login or new_status ints
         * the other beans carry.
         */
        public String business_wechat;
        public String business_wechat1;
        public String channel_wechat;


    }
    public static class ServiceBean {

        /**
         * Carries the usual created_time, need_login and new_status ints alongside its own text
         * fields, including wechat01 to wechat03.
         */
        public String title;
        public String type;
        public String service_time;
        public String service_wechat;
        public String wechat_img;
        public String wechat01;
        public String wechat02;
        public String wechat03;
        public int created_time;
        public int need_login;
        public int new_status;


    }
    public static class JxVersionBean {

        /**
         * The only created_time held as a String; everywhere else it is an int, so code that
         * compares times across beans must convert this one.
         */
        public String created_time;
        public int check;
        public String link;


    }
    /**
     * ToolsBean, JxMimeToolsBean, ChannelBannerBean, BeansBannerBean, CeoBannerBean, JxLaunchBean,
     * Tabbar4DialogBean and JxFreeGoodsFloatFrameBean hold the same eight fields in different
     * orders: title, type, subtitle, image, link, created_time, need_login and new_status.
     */
    public static class ToolsBean {

        public String title;
        public String type;
        public String subtitle;
        public String image;
        public String link;
        public int created_time;
        public int need_login;
        public int new_status;


    }
    public static class JxMimeToolsBean {

        public int created_time;
        public String subtitle;
        public String image;
        public int need_login;
        public String link;
        public String type;
        public int new_status;
        public String title;


    }
    public static class ChannelBannerBean {

        public String link;
        public String image;
        public int created_time;
        public int need_login;
        public String title;
        public String type;
        public int new_status;
        public String subtitle;


    }
    public static class BeansBannerBean {

        public String link;
        public String image;
        public int created_time;
        public int need_login;
        public String title;
        public String type;
        public int new_status;
        public String subtitle;



    }

    public static class CeoBannerBean {

        public String title;
        public String type;
        public String subtitle;
        public String image;
        public String link;
        public int created_time;
        public int need_login;
        public int new_status;



    }

    public static class JxLaunchBean {

        public String image;
        public String subtitle;
        public String type;
        public int created_time;
        public int need_login;
        public String link;
        public String title;
        public int new_status;


    }

    /**
     * Same six fields as Tabbar0DialogBean: no type and no subtitle.
     */
    public static class MineBannerBean {

        public String image;
        public String title;
        public int created_time;
        public String link;
        public int need_login;
        public int new_status;


    }
    /**
     * Has id but no need_login, unlike the banner beans.
     */
    public static class EnvelopeAdsBean {

        public String id;
        public String image;
        public String link;
        public String subtitle;
        public String title;
        public String type;
        public int created_time;
        public int new_status;


    }
    public static class Tabbar0DialogBean {

        public String link;
        public String image;
        public int created_time;
        public int need_login;
        public String title;
        public int new_status;



    }

    /**
     * Tabbar0DialogBean's fields plus subtitle; Tabbar2DialogBean adds type instead.
     */
    public static class Tabbar0FloatFrameBean {

        public String link;
        public String image;
        public int created_time;
        public int need_login;
        public String title;
        public String subtitle;
        public int new_status;


    }

    public static class Tabbar2DialogBean {

        public String link;
        public String image;
        public int created_time;
        public String type;
        public int need_login;
        public String title;
        public int new_status;


    }
    public static class Tabbar4DialogBean {

        public String link;
        public String image;
        public int created_time;
        public int need_login;
        public String title;
        public int new_status;
        public String subtitle;
        public String type;


    }

    public static class JxFreeGoodsFloatFrameBean {

        public String link;
        public String image;
        public String subtitle;
        public String type;
        public int created_time;
        public int need_login;
        public String title;
        public int new_status;


    }

    /**
     * Uses sub_title with an underscore where the other beans use subtitle, and has no image or
     * link.
     */
    public static class ShareBean {

        public String id;
        public String title;
        public String sub_title;
        public int created_time;
        public int need_login;
        public int new_status;


    }


}
