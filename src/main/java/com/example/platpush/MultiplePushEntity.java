package com.example.platpush;

/**
 * 推送消息
 */
public class MultiplePushEntity {

    /**
     * 通知点击时的跳转内容: 类型、链接、时间
     */
    public static class ExtrasBean {
        private String type;
        private String link;
        private String time;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
