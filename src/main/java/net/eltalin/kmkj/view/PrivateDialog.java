/*
 * Shows a privacy-consent dialog that reports the user's choice through a DismissL listener
 * instead of closing itself. The constructor blocks dismissal by the back key and by touching
 * outside. onCreate, which runs on the first show, inflates getLayoutResId and binds the views,
 * and only then do the text setters take effect. Two links open NorMalWebActivity with fixed
 * titles and pages. cancle calls disFail(type) and tvknow calls dissOk(true, type), where type
 * comes from settype.
 */
package net.eltalin.kmkj.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.eltalin.kmkj.R;

/**
 * 隐私政策
 */

public class PrivateDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener clickListener;
    private TextView content1, content2, content3, tvknow, cancle;
    private LinearLayout content4;
    private RelativeLayout root;
    private DismissL dissL;
    private TextView tvtitle;
    private int type = 0;
    private Activity activity;

    public PrivateDialog(Activity context) {
        super(context, R.style.dialog_transparent_Bdialog);
        activity = context;
        setOwnerActivity(context);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true for both the down and up events of back, so the key is consumed and
                // the dialog stays; other keys pass through.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initView();
    }

    private void initView() {
        findViewById(R.id.tvknow).setOnClickListener(this);
        findViewById(R.id.cancle).setOnClickListener(this);
        findViewById(R.id.tvyinshi).setOnClickListener(this);
        findViewById(R.id.qiyue).setOnClickListener(this);

        root = (RelativeLayout) findViewById(R.id.root);
        content1 = (TextView) findViewById(R.id.content1);
        content2 = (TextView) findViewById(R.id.content2);
        content3 = (TextView) findViewById(R.id.content3);

        content4 = (LinearLayout) findViewById(R.id.content4);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        cancle = (TextView) findViewById(R.id.cancle);
        tvknow = (TextView) findViewById(R.id.tvknow);
    }

    /**
     * Protected so a subclass can supply another layout, which must still contain every id
     * initView looks up, or the listener setup there throws.
     */
    protected int getLayoutResId() {

        return R.layout.dialog_privates;
    }

    public void setOnclick(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Views are bound only in initView, so this and the other text setters silently drop their
     * text if called before the dialog is first shown.
     */
    public void setContent1(String string) {
        if (content1 != null) {
            content1.setText(string);
        }
    }

    public void setContent2(String string) {
        if (content2 != null) {
            content2.setText(string);
        }
    }

    public void setContent3(String string) {
        if (content3 != null) {
            content3.setText(string);
        }
    }

    public void setCancle(String string) {
        if (cancle != null) {
            cancle.setText(string);
        }
    }

    public void setKnow(String string) {
        if (tvknow != null) {
            tvknow.setText(string);
        }
    }

    /**
     * Starts at 0 and is only echoed back to the listener, letting one DismissL tell apart several
     * uses of the dialog.
     */
    public void settype(int t) {
        type = t;
    }

    /**
     * Unlike the text setters this has no null check, so it must be called after onCreate has
     * bound content4, or it throws NullPointerException.
     */
    public void setVisableZC(boolean b) {
        if (!b) {
            content4.setVisibility(View.GONE);
        } else {
            content4.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvyinshi:
                NorMalWebActivity.startActivity(getContext(), "隐私政策", "https://cdn.app-portal.example/mall/act/privacypolicy/index.html");
                break;
            case R.id.qiyue:
                NorMalWebActivity.startActivity(getOwnerActivity(), "用户契约", "https://cdn.app-portal.example/mall/act/privacypolicy/term_mob.html");
                break;
            case R.id.cancle:
                // With no listener set, both buttons do nothing and the dialog stays up, since it
                // can be neither cancelled nor closed by back.
                if (dissL != null)
                    dissL.disFail(type);
                break;
            case R.id.tvknow:
                if (dissL != null) {
                    dissL.dissOk(true, type);
                }
                break;
        }

    }

    public void setTitleView(String string) {
        if (tvtitle != null) {
            tvtitle.setText(string);
        }
    }

    public void setDismiss(DismissL dismissL) {
        dissL = dismissL;
    }

    /**
     * The implementer must dismiss the dialog itself in either method; login is always passed as
     * true from onClick.
     */
    public interface DismissL {
        void dissOk(boolean login, int type);

        void disFail(int type);
    }


}
