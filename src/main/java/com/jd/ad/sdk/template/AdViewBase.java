package com.jd.ad.sdk.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.model.AdData;
import com.jd.ad.sdk.model.AdMaterial;
import com.jd.ad.sdk.model.AdModel;
import com.jd.ad.sdk.request.AdRequest2;

import java.util.List;

/**
 * 模板视图的基类：一个实例渲染一条广告
 */
public abstract class AdViewBase {

    public AdModel adModel;

    public AdViewBase(AdModel adModel) {
        this.adModel = adModel;
    }

    public AdData getAdData(AdModel model) {
        return model == null ? null : model.getAdData();
    }

    public List<AdMaterial> getMaterials(AdData adData) {
        return adData == null ? null : adData.getMaterials();
    }

    public abstract void reset();

    public abstract View createView(Context context, int templateId);

    public abstract void setView(View view);

    public abstract View getView();

    public abstract void setAdInteractionListener(AdInteraction.AdInteractionListener listener);

    public abstract void showIn(Context context, ViewGroup container);

    public abstract void render(Context context, AdRequest2 adRequest2);

    public abstract AdModel getData();
}
