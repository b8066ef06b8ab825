package net.eltalin.kmkj.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片预览：地址列表里的每张图一屏宽，横向滑动
 */
public class ImagePage extends HorizontalScrollView {
    private final LinearLayout mImages;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ImagePage(Context context) {
        super(context);
        mImages = new LinearLayout(context);
        addView(mImages);
    }

    public void setModel(List<String> urls) {
        mImages.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        for (String url : urls) {
            final ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mImages.addView(image, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
            mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    response.close();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }
    }
}
