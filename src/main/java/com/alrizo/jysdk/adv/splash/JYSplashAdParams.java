/*
 * Holds display options for a splash ad. Callers chain the nested Builder's setters, then build()
 * passes the builder to the constructor, which copies each builder field once. Title, description
 * and bottom view are final after construction; placement id, fetch delay and size stay public and
 * mutable.
 */
package com.alrizo.jysdk.adv.splash;

import android.text.TextUtils;
import android.view.View;

public class JYSplashAdParams {
    /**
     * 标题
     */

    public final String title;
    /**
     * 副标题
     */
    public final String desc;
    /**
     * 自定义区域View
     */
    public final View bottomArea;

    public  String placementId;
    public  int fetchDelay;


    public float width;

    public float height;


    /**
     * Copies the builder's current values, so later setter calls on the same builder do not change
     * this object, although the bottomArea View is the same instance the builder held.
     */
    public JYSplashAdParams(Builder builder) {
        this.title = builder.title;
        this.desc = builder.desc;
        this.bottomArea = builder.bottomArea;
        this.width = builder.width;
        this.height = builder.height;
        this.placementId = builder.placementId;
        this.fetchDelay = builder.fetchDelay;
    }

    @Override
    public String toString() {
        return "JYSplashAdParams{" + "title=" + title + ", desc='" + desc + '\'' + "width:"+this.width +"height" + this.height +"placementID:"+this.placementId +"fetchDelay:"+this.fetchDelay +", desc='" + desc + ", bottomArea=" + (bottomArea != null ? bottomArea : "null") + '}';
    }

    public static class Builder {

        private String title;

        private String desc;

        private String placementId;

        public float width;

        public float height;

        private View bottomArea = null;

        private int fetchDelay; //倒计时

        /**
         * Null or empty titles are ignored, so an earlier non-empty title is kept and a never-set
         * title stays null.
         */
        public Builder setTitle(String title) {
            if (!TextUtils.isEmpty(title)) {
                this.title = title;
            }
            return this;
        }
        /**
         * Unlike title and desc, any value is stored here, including null or empty.
         */
        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setFetchDelay(int fetchDelay) {
            this.fetchDelay = fetchDelay;
            return this;
        }

        /**
         * Both dimensions are stored together with no range check, so zero or negative sizes pass
         * through unchanged.
         */
        public Builder setSize(float width, float height){
            this.height = height;
            this.width = width;
            return this;
        }

        /**
         * Same rule as setTitle: a null or empty description leaves the previous value in place.
         */
        public Builder setDesc(String desc) {
            if (!TextUtils.isEmpty(desc)) {
                this.desc = desc;
            }
            return this;
        }

        /**
         * A null view is ignored, so the field keeps its previous view or its initial null.
         */
        public Builder setBottomArea(View bottomArea) {
            if (bottomArea != null) {
                this.bottomArea = bottomArea;
            }
            return this;
        }

        public JYSplashAdParams build() {
            return new JYSplashAdParams(this);
        }
    }
}
