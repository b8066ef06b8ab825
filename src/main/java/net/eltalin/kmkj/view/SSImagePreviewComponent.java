/*
 * Exposes ImagePage as a Weex component. The host view is created in initComponentHostView and
 * kept in imagePage, and the src prop hands its list of URLs to setModel.
 */
package net.eltalin.kmkj.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.List;

public class SSImagePreviewComponent extends WXComponent<ImagePage> {
    private ImagePage imagePage;

    public SSImagePreviewComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected ImagePage initComponentHostView(@NonNull Context context) {
        imagePage = new ImagePage(context);
        return imagePage;
    }

    @WXComponentProp(name = "src")
    public void setUrl(List<String> source) {
            // An empty list is ignored, so the images already set remain shown.
            if (source.size() != 0) {
                imagePage.setModel(source);
            }

    }

}
