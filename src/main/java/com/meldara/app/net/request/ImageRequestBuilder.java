/*
 * Loads one image from a URL into an ImageView. The chained setters store the target, URL,
 * placeholder and listener. execute shows the placeholder, then fetches and decodes the bitmap on
 * RequestBuilder's shared pool. Back on the main thread, it sets the bitmap and reports success to
 * the listener. The same builder can be executed again, which is how ImageLoadListener retries.
 */
package com.meldara.app.net.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.meldara.app.helper.ImageLoadListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载: shows the placeholder, loads the image off the main thread, sets it and tells the
 * listener.
 */
public class ImageRequestBuilder {
    private final Context context;
    private ImageView imageView;
    private String url;
    private int placeholder;
    private ImageLoadListener listener;

    public ImageRequestBuilder(Context context) {
        this.context = context;
    }

    public ImageRequestBuilder into(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public ImageRequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public ImageRequestBuilder placeholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageRequestBuilder listener(ImageLoadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * into must come before execute whenever a placeholder is set or the URL is non-empty, because
     * imageView is used without a null check.
     */
    public void execute() {
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        // A null or empty URL stops after the placeholder: nothing is fetched and the listener is
        // not told.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        RequestBuilder.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch();
                // The result is posted back to the main looper because views may only be touched
                // on the UI thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                        if (listener != null) {
                            listener.onLoaded(ImageRequestBuilder.this, bitmap != null);
                        }
                    }
                });
            }
        });
    }

    private Bitmap fetch() {
        HttpURLConnection connection = null;
        try {
            // Goes through RequestBuilder.serverUrl, so a wagons.server override redirects images
            // too. No token or session headers are sent here.
            connection = (HttpURLConnection) new URL(RequestBuilder.serverUrl(url)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Only status 200 counts. Any other status, an exception, or bytes BitmapFactory
            // cannot decode all give null, which the listener sees as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
