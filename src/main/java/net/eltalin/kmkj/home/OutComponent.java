/*
 * Weex container whose native view is a HomeView, created in initComponentHostView and kept in a
 * field. As children are attached, a div child is handed to the HomeView through setModel and a
 * cell child through setBModel. Each hand-over is posted on the host view with a 100 ms delay.
 * Children of any other type are only added to the container.
 */
package net.eltalin.kmkj.home;

import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXThread;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.WXCell;

public class OutComponent extends WXVContainer<HomeView> {

    /**
     * Same object as the host view; null until initComponentHostView runs, and the delayed tasks
     * in addChild read it.
     */
    private HomeView homeView;

    public OutComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected HomeView initComponentHostView(@NonNull Context context) {
        homeView = new HomeView(context);
        return homeView;
    }

    @Override
    protected void onHostViewInitialized(HomeView host) {
        super.onHostViewInitialized(host);
    }

    @Override
    public void createChildViewAt(int index) {
        super.createChildViewAt(index);
    }

    @Override
    public void addChild(final WXComponent child, int index) {
        super.addChild(child, index);
        // A null child or an index below -1 only goes through the superclass add. postDelayed
        // queues the task on the host view's message queue, so setModel or setBModel runs after
        // addChild has returned. With no host view yet, nothing is handed over.
        if (child != null && index >= -1) {
            if (child instanceof WXDiv) {
                if (getHostView() != null) {
                    getHostView().postDelayed(WXThread.secure(new Runnable() {
                        @Override
                        public void run() {
                            homeView.setModel(child);
                        }
                    }), 100);
                }
            }
            if (child instanceof WXCell) {
                if (getHostView() != null) {
                    getHostView().postDelayed(WXThread.secure(new Runnable() {
                        @Override
                        public void run() {
                            homeView.setBModel(child);
                        }
                    }), 100);
                }
            }

        }
    }


}
