/*
 * Wraps one native express ad from any of several ad networks so callers can show, render, size
 * and destroy it through one object. Each setter fills one network's field, and createFromJY fills
 * the JY field. getView returns only the first set field in a fixed order. render and destroy
 * instead act on every set field they check. render covers oppo, JY and GDT, and destroy also
 * covers vivo. setAdSize and getBoundData reach the JY view alone.
 */
package com.alrizo.adsdk.adv.nativ;

import android.view.View;

import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.alrizo.jysdk.adv.nativ.JYAdData;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

public class ADNativeExpressADView {
    private JYNativeExpressADView mJyNativeExpressADView;
    private com.qq.e.ads.nativ.NativeExpressADView mGdtNEADV;
    private INativeTempletAdView mOppoNEADV;
    private VivoNativeExpressView mVivoNativeExpressView;
    private View mjadExpressAdView;

    /**
     * Only the JY case has a factory, so for other networks callers create an empty instance and
     * use the matching setter.
     */
    public static ADNativeExpressADView createFromJY(JYNativeExpressADView jyNativeExpressADView){
        ADNativeExpressADView adNativeExpressADView = new ADNativeExpressADView();
        adNativeExpressADView.setJYNativeExpressADView(jyNativeExpressADView);
        return adNativeExpressADView;
    }

    public void setOppoNativeExpressADView(INativeTempletAdView nativeExpressADView){
        this.mOppoNEADV = nativeExpressADView;
    }

    public void setGDTNativeExpressADView(com.qq.e.ads.nativ.NativeExpressADView NativeExpressADView){
        this.mGdtNEADV = NativeExpressADView;
    }

    public void setJYNativeExpressADView(JYNativeExpressADView jyNativeExpressADView){
        this.mJyNativeExpressADView = jyNativeExpressADView;
    }

    public void setJadNativeExpressADView(View view){
        this.mjadExpressAdView = view;
    }
    public void setVivoNativeExpressView(VivoNativeExpressView vivoNativeExpressView){
        this.mVivoNativeExpressView = vivoNativeExpressView;
    }

    /**
       * 获取广告View，按 oppo、jy、gdt、jad、vivo 的顺序取第一个已设置的
       */
    public View getView() {
        View view = null;

        // The oppo field holds a template object whose view comes from getAdView, while every
        // other field is itself the view. If several fields are set, the earlier branch wins: with
        // GDT and vivo both set, the GDT view is returned. With nothing set the result is null.
        if (mOppoNEADV != null) {
            view = mOppoNEADV.getAdView();
        } else if (mJyNativeExpressADView != null) {
            view = mJyNativeExpressADView;
        } else if (mGdtNEADV != null) {
            view = mGdtNEADV;
        } else if (mjadExpressAdView != null) {
            view = mjadExpressAdView;
        } else if (mVivoNativeExpressView != null) {
            view = mVivoNativeExpressView;
        }
        return view;
    }

    /**
     * 渲染广告。
     */
    public void render() {
        // These checks are independent rather than an else-if chain, so every set field among
        // oppo, JY and GDT is rendered. The jad and vivo views get no call here.
        if (mOppoNEADV != null) {
            mOppoNEADV.render();
        }
        if (mJyNativeExpressADView != null) {
            mJyNativeExpressADView.render();
        }
        if (mGdtNEADV != null) {
            mGdtNEADV.render();
        }

    }

    /**
     * 设置广告待渲染的尺寸
     *
     * @param size 设置广告待渲染的尺寸
     */
    public void setAdSize(ADvSize size) {
        // The size reaches only the JY view; when another network supplied the ad, this call has
        // no effect.
        if (mJyNativeExpressADView != null) {
            mJyNativeExpressADView.setAdSize(size);
        }
    }

    /**
     * 销毁广告，释放资源。
     */
    public void destroy() {
        // Each set field among oppo, JY, GDT and vivo is destroyed in turn. The jad view receives
        // no call, and no field is cleared afterwards.
        if (mOppoNEADV != null) {
            mOppoNEADV.destroy();
        }
        if (mJyNativeExpressADView != null) {
            mJyNativeExpressADView.destroy();
        }
        if (mGdtNEADV != null) {
            mGdtNEADV.destroy();
        }
        if (mVivoNativeExpressView != null) {
            mVivoNativeExpressView.destroy();
        }
    }
    /**
     * A new, non-null AdvData is returned on every call, but it is filled only from the JY view.
     * For other networks its getters fall back to their defaults of an empty string and -1.
     */
    public AdvData getBoundData() {
        AdvData advData = new AdvData();
        if(mJyNativeExpressADView != null){
            JYAdData jyAdData = mJyNativeExpressADView.getBoundData();
            advData.setJYAdData(jyAdData);
        }
        return advData;
    }

}
