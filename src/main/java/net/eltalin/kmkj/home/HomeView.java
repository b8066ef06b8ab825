package net.eltalin.kmkj.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.weex.ui.component.WXComponent;

/**
 * 首页容器：div 放在顶部，cell 依次放在下面
 */
public class HomeView extends LinearLayout {

    public HomeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setModel(WXComponent div) {
        place(div.getHostView(), 0);
    }

    public void setBModel(WXComponent cell) {
        place(cell.getHostView(), -1);
    }

    private void place(View view, int index) {
        if (view == null) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, index);
    }
}
