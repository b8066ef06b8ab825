/*
 * Builds a spinner dialog for loading states: the Builder inflates the progress layout, starts its
 * RotateLoading, wraps the view in a LoadingDialog with the given style and removes window
 * dimming. The spinner is started before the dialog is shown, so it is already turning the first
 * time the dialog appears. show() swallows any exception from the base show, so a failed show
 * leaves the caller with no error.
 */
package net.eltalin.kmkj;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.victor.loading.rotate.RotateLoading;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    /**
     * Root of the inflated layout, set by Builder.build; stays null for a dialog made directly
     * with the constructor.
     */
    public View itemView;
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    public static class Builder {
        private Context mContext;
        public Builder(Context context) {
            mContext = context;
        }

        public LoadingDialog build() {
            View itemView = View.inflate(mContext, R.layout.dialog_load_progress, null);
            RotateLoading mDialog=  itemView.findViewById(R.id.rotateloading);
            mDialog.start();
            LoadingDialog dialog = new LoadingDialog(mContext, R.style.dialognoanimalpopup);
            dialog.itemView=itemView;
            dialog.addContentView(itemView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // A dim amount of zero keeps the screen behind the dialog at full brightness.
            params.dimAmount = 0f;
            window.setAttributes(params);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
