/*
 * Enforces per-day limits on how often an ad is requested, succeeds and is clicked. Counters live
 * in a map keyed by position and channel, loaded at construction from preferences under a key for
 * the current day. update increments a counter and rewrites the whole map to preferences while
 * deleting the previous day's entry, and check compares the counters with limits given as JSON per
 * channel. The day is fixed when the instance is built, so counting moves to a new key only after
 * destory() and a fresh getInstance.
 */
package com.caltavik.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.caltavik.sdk.utils.DeveloperLog;
import com.caltavik.sdk.utils.QSpUtils;
import com.caltavik.sdk.utils.json.QJSON;
import com.caltavik.sdk.utils.json.QJSONException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 *
 * 广告规则控制
 *  用户请求广告的成功，失败，点击，次数控制。controller
 *
 */

public class QARuler {

    /**
     * 规则请求，成功，点击
     */
    public static String RULER_ASK = "ask";
    public static String RULER_SUC = "suc";
    public static String RULER_CLK = "clk";

    /* 广告类型 */
    /**
     * 开场屏广告类型
     */
    public static String RULER_TYPE_SPLASH = "ruler_splash";
    /**
     * 奖励视频广告类型
     */
    public static String RULER_TYPE_REWARD_VIDEO = "ruler_reward_video";
    /**
     * 信息流类型
     */
    public static String RULER_TYPE_NATIVE = "ruler_native";
    /**
     * banner类型
     */
    public static String RULER_TYPE_BANNER = "ruler_banner";
    /**
     * 插屏类型
     */
    public static String RULER_TYPE_INTERSTITIAL = "ruler_Interstitial";
    /**
     * 模板信息流类型
     */
    public static String RULER_TYPE_EXPRESSNATIVE= "ruler_express_native";
    /**
     * ymd is today's yyyyMMdd string and lastYmd the same for 24 hours earlier; both are computed
     * once in the constructor and name the preference keys.
     */
    public String ymd;
    public String lastYmd;
    /**
     * 规则map
     */
    public HashMap<String, Ruler> rulers;
    /**
     * Raw JSON last read from preferences; getLog reuses it instead of rereading when rulers has
     * to be rebuilt.
     */
    public String rulerValue;
    public Context mContext;
    /**
     * 单一实例
     */
    public static QARuler ins;

    /**
     * Only the application context from the first call is kept; the argument of later calls is
     * ignored.
     */
    public synchronized static QARuler getInstance(Context context) {
        if (ins == null) {
            ins = new QARuler(context);
        }
        return ins;
    }
    /**
     * 销毁
     */
    public static void destory() {
        // Drops the shared instance so the next getInstance builds a new one with the current date
        // and reloads the counters.
        if (ins!=null)
            ins=null;
    }

    /**
     * 规则构造
     * @param context
     */
    public QARuler(Context context) {
        mContext = context.getApplicationContext();
        ymd = getDateNoLineToString(System.currentTimeMillis() / 1000);
        lastYmd = getDateNoLineToString(((System.currentTimeMillis() - 24 * 60 * 60 * 1000)) / 1000);
        rulers = new HashMap<>();
        try {
            // A missing key leaves the empty map; malformed stored JSON also ends in an empty map,
            // either from getMapForJson or from the catch below.
            rulerValue = QSpUtils.getFromSP(mContext, "ruler" + ymd, null);
            if (rulerValue != null)
                rulers = getMapForJson(rulerValue);
        } catch (Exception e) {
            rulers = new HashMap<>();
        }
    }
    /**
     * 根据时间戳获取指定格式的时间
     */
    public static String getDateNoLineToString(long timelong) {
        // 按yyyyMMdd格式，转换时间
        // timelong is in seconds and is multiplied back to milliseconds here. Formatting uses
        // the device's default time zone.
        Date date = new Date(timelong * 1000);
        // Built per call, so concurrent callers never share one SimpleDateFormat instance.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(date);
    }
    /**
     * 获取哈希键
     * @param type 类型
     * @param key  键
     * @return
     */
    private String getHashKey(String type, String key) {
        // Joins with an underscore: position "p1" and channel "c1" give "p1_c1".
        return type + "_" + key;
    }

    /**
     * 获取日志
     * @param type 类型
     * @param key  键
     * @return 请求、成功、点击次数
     */
    private int[] getLog(String type, String key) {
        // The map is reloaded from the cached string or from preferences only when rulers is null.
        if (rulers == null) {
            if (rulerValue == null)
                rulerValue = QSpUtils.getFromSP(mContext, "ruler" + ymd, null);
            rulers = getMapForJson(rulerValue);
        }
        // Counts are returned in the order ask, suc, clk; an unknown position and channel pair
        // yields all zeros.
        int[] log = new int[3];
        Ruler r = getRuler(type, key);

        if (r == null) {
            log[0] = 0;
            log[1] = 0;
            log[2] = 0;

        } else {
            log[0] = r.ask;
            log[1] = r.suc;
            log[2] = r.clk;
        }

        return log;
    }


    /**
     * 解析规则json
     * @param json 规则
     * @return 返回HashMap<String, Ruler>   规则
     */
    public static HashMap<String, Ruler> getMapForJson(String json) {
        // Expects an object whose every value is itself an object; any failure, such as a
        // non-object value, discards everything parsed so far and returns an empty map.
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator iterator = jsonObject.keys();
            HashMap<String, Ruler> valueMap = new HashMap<String, Ruler>();
            String key = null;
            String value = null;

            while (iterator.hasNext()) {

                key = (String) iterator.next();
                value = ((JSONObject) jsonObject.get(key)).toString();
                // Each value goes through its string form into a Ruler via QJSON; a value QJSON
                // rejects is stored as null.
                valueMap.put(key, parseObject(value, Ruler.class));
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HashMap<String, Ruler>();
    }

    /**
     * 规则计数
     */
    public static class Ruler {
        /**
         * 成功
         */
        public int suc;
        /**
         * 点击
         */
        public int clk;
        /**
         * 请求
         */
        public int ask;

        public Ruler() {
            suc = 0;
            clk = 0;
            ask = 0;
        }

        /**
         * Missing fields default to 0, so {"ask":2} gives ask 2, suc 0, clk 0.
         */
        public Ruler(JSONObject jsonObject) {
            try {
                suc = jsonObject.optInt(RULER_SUC, 0);
                clk = jsonObject.optInt(RULER_CLK, 0);
                ask = jsonObject.optInt(RULER_ASK, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Writes the counters as a JSON object using the same keys the JSONObject constructor
         * reads.
         */
        @NonNull
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("\"suc\":");
            sb.append(suc);
            sb.append(", \"clk\":");
            sb.append(clk);
            sb.append(", \"ask\":");
            sb.append(ask);
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * 获取规则
     * @param type
     * @param key
     * @return
     */
    private Ruler getRuler(String type, String key) {
        // Returns null both when the key is absent and when a null value was stored for it.
        String hashKey = getHashKey(type, key);
        if (rulers == null) {
            rulers = new HashMap<>();
        }
        if (rulers.containsKey(hashKey)) {
            return rulers.get(hashKey);
        }
        return null;
    }

    /**
     * 解析对象
     * @param text text
     * @param clazz clazz
     * @param <T> 类型
     *
     * @return
     */
    public static <T> T parseObject(String text, Class<T> clazz) {

        try {
            // Returns null rather than throwing when QJSON rejects the text; callers treat null as
            // no entry or no limit.
            return QJSON.parseObject(text,clazz);
        } catch (QJSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 将日志保存到SP
     *
     * @param type
     * @param key
     * @param typLog typLog
     */
    private void saveLog(String type, String key, String typLog) {
        if (rulers == null) {
            rulers = new HashMap<>();
        }

        // Serializes the whole map, not only the entry that changed, and overwrites today's key
        // with it.
        String tmp = QJSON.toJSONString(rulers);
        //保存当天的规则记录，清除前一天的记录
        QSpUtils.saveToSP(mContext, "ruler" + ymd, tmp);
        QSpUtils.removeToSP(mContext, "ruler" + lastYmd);

    }


    /**
     * r规则标志
     *
     * @param position  地方标识符
     * @param channel   渠道
     * @param rulerConf 规则上下文
     * @return
     */
    public boolean check(String position, String channel, String rulerConf) {
        DeveloperLog.LogE("ADS     isLoadAdData=:   check  ",rulerConf);

        boolean result = true;
        try {
            //有次数的
            if (TextUtils.isEmpty(rulerConf) || rulerConf.equals("{}")) {

                // An empty or "{}" configuration means no limits, so loading is allowed.
                return true;
            }
//判断次数

            int[] log = getLog(position, channel);
            // rulerConf maps channel names to limit objects, for example {"c1":{"clk":2,"ask":5}}.
            JSONObject jsonObject = new JSONObject(rulerConf);
            Ruler r;
            // Limits are looked up by channel alone in rulerConf, while usage counters are keyed by
            // position + "_" + channel.
            if(jsonObject.has(channel)){
                String limit=jsonObject.getJSONObject(channel).toString();

                r=parseObject(limit,Ruler.class);

            }else {
                r=null;
            }



            //规则为null 随便点
            if (r == null) {
                // A channel with no limit entry is not restricted.
                return true;
            }

            DeveloperLog.LogE("ADS r= ",""+QJSON.toJSONString(r));

            DeveloperLog.LogE("ADS ask ck= ",""+r.ask+r.clk+r.suc);
            // 次数控制
            if (r.clk > 0 && log[2] >= r.clk) {
                // A limit of 0 leaves that counter unlimited; limits are checked in the order clk,
                // suc, ask and the first one reached blocks. Example: limits clk 2 and ask 5 with
                // counters clk 1 and ask 5 pass the click check, skip suc and fail on ask.
                Log.e("ApiManager", "clk is memory");
                result = false;
            } else if (r.suc > 0 && log[1] >= r.suc) {
                Log.e("ApiManager", "suc is memory");
                result = false;
            } else if (r.ask > 0 && log[0] >= r.ask) {
                Log.e("ApiManager", "ask is memory");
                result = false;
            } else {
                result = true;
                try {
                    // An entry whose three limits are all 0 blocks loading entirely, unlike a
                    // channel with no entry, which is unrestricted.
                    if (r.clk == 0 && r.suc == 0 && r.ask == 0) {
                        Log.e("ApiManager", "all is empty");
                        result = false;
                    }
                } catch (Exception ignored) {

                }
            }
        } catch (Exception ignored) {
            // Any parsing error, such as malformed rulerConf, falls back to allowing the load.
            result = true;
        }

        return result;
    }

    /**
     * 更新规则
     *
     * @param position 地方
     * @param channel  渠道
     * @param typeStr  类型str
     */
    public void update(String position, String channel, String  typeStr) {
        try {
            Ruler ruler = getRuler(position, channel);
            String hashKey = getHashKey(position, channel);
            // A pair seen for the first time gets a new entry with 1 in the counter named by
            // typeStr and 0 elsewhere: a first "clk" gives ask 0, suc 0, clk 1, and an unknown
            // typeStr stores all zeros.
            if (ruler == null) {
                //如果清除 规则配置为空，存一下当前操作日志
                try {
                    JSONObject jsonLog = new JSONObject();
                    if (typeStr.equals(RULER_ASK)) {
                        jsonLog.put(RULER_ASK, 1);
                    } else {
                        jsonLog.put(RULER_ASK, 0);
                    }

                    if (typeStr.equals(RULER_SUC)) {
                        jsonLog.put(RULER_SUC, 1);
                    } else {
                        jsonLog.put(RULER_SUC, 0);
                    }

                    if (typeStr.equals(RULER_CLK)) {
                        jsonLog.put(RULER_CLK, 1);
                    } else {
                        jsonLog.put(RULER_CLK, 0);
                    }

                    Ruler r = new Ruler(jsonLog);
                    if (rulers == null)
                        rulers = new HashMap<>();


                    rulers.put(hashKey, r);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // An unrecognized typeStr leaves the existing counters unchanged but still leads
                // to a save.
                if (typeStr.equals(RULER_ASK)) {
                    ruler.ask += 1;
                } else if (typeStr.equals(RULER_SUC)) {
                    ruler.suc += 1;
                } else if (typeStr.equals(RULER_CLK)) {
                    ruler.clk += 1;
                }
                if (rulers == null)
                    rulers = new HashMap<>();

                rulers.put(hashKey, ruler);
            }

            // Persists after every update, so counters survive restarts within the same day.
            saveLog(position, channel, typeStr);
        } catch (Exception ignore) {

        }
    }

}
