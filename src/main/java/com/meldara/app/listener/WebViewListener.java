/*
 * A one-method callback that is handed a phone number string.
 */
package com.meldara.app.listener;

public interface WebViewListener {
    void onCallCustomPhone(String phone);
}
