package com.meldara.app.helper;

import android.content.Context;

import com.meldara.app.net.request.ImageRequestBuilder;
import com.meldara.app.util.Logger;

/**
 * Told when an image has loaded or failed; a failed load is tried again up to the given number of
 * times, then the placeholder stays.
 */
public class ImageLoadListener {
    private final Context context;
    /**
     * Counts down; a listener shared by several requests shares one budget.
     */
    private int retries;

    public ImageLoadListener(Context context, int retries) {
        this.context = context;
        this.retries = retries;
    }

    public void onLoaded(ImageRequestBuilder request, boolean success) {
        if (!success && retries > 0) {
            retries--;
            Logger.log(context.getClass().getSimpleName() + ": image failed, retrying");
            // execute shows the placeholder again and reports back here, so retries chain: with 2
            // retries at most 3 loads run.
            request.execute();
        }
    }
}
