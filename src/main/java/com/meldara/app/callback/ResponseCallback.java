package com.meldara.app.callback;

import com.meldara.app.net.request.HttpResponse;
import com.meldara.app.util.Logger;

/**
 * Result of a RequestBuilder request, delivered on the main thread.
 */
public class ResponseCallback<T> {

    /**
     * Empty by default; override only the results needed.
     */
    public void onSuccess(HttpResponse<T> response) {
    }

    /**
     * An HTTP error, a failed connection or a body that does not parse.
     */
    public void onError(HttpResponse<T> response) {
        // The default only logs; screens that show an error must override.
        Logger.log("request failed: " + response.error());
    }
}
