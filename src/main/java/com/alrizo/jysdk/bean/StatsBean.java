package com.alrizo.jysdk.bean;

import java.util.List;

/**
 * 事件上报的返回（BeanFactory.convertStatsBean）
 */
public class StatsBean {
    private String impid;
    private List<String> check_views;
    private List<String> check_clicks;
    private List<String> check_rewards;

    public String getImpid() {
        return impid;
    }

    public void setImpid(String impid) {
        this.impid = impid;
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

    public List<String> getCheck_rewards() {
        return check_rewards;
    }

    public void setCheck_rewards(List<String> check_rewards) {
        this.check_rewards = check_rewards;
    }
}
