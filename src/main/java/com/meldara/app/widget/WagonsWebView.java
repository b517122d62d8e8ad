/*
 * Hosts a web page inside the app with JavaScript on, a loading dialog, and an error overlay with
 * a retry button. Custom request headers and the login token go only to pages on the host of the
 * first URL passed to loadUrlWithHeaders; pages on other hosts get an empty header map. The
 * WebViewClient callbacks set a shared loadFailed flag that onPageFinished reads to show or hide
 * the overlay. When the view is created by a BaseActivity, a JsBridge object exposed to page
 * scripts as "wagons" lets the page show toasts, request the token, share, navigate, close the
 * activity and hide the title bar, each on the UI thread.
 */
package com.meldara.app.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.meldara.app.AppContext;
import com.meldara.app.R;
import com.meldara.app.bean.IntentBean;
import com.meldara.app.util.Launcher;
import com.meldara.app.util.Logger;
import com.meldara.app.util.ToastUtil;
import com.meldara.app.listener.WebViewListener;
import com.meldara.app.util.DialogUtil;
import com.meldara.app.helper.ShareHelper;
import com.meldara.app.ui.ApplyTrusteeShipActivity;
import com.meldara.app.ui.BaseActivity;
import com.meldara.app.ui.LoginActivity;
import com.meldara.app.ui.ScheduledVehicleActivity;

import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The OnClickListener part serves only the retry area of the error overlay.
 */
public class WagonsWebView extends WebView implements View.OnClickListener {
    private Context context;
    private BaseActivity activity;
    private Dialog loadingDialog;
    /**
     * Built once in init, so it holds the token and device values as they were when the view was
     * created.
     */
    private Map<String, String> extraHeaders;
    private boolean showHeader = true;
    private View titleView;
    private WebViewListener webViewListener;
    /**
     * Last URL the page asked to open through JsBridge.forward; a page navigation to exactly this
     * URL is swallowed in shouldOverrideUrlLoading.
     */
    private String forwardUrl;
    /**
     * One-shot switch: when false, the next refresh call loads nothing and sets it back to true.
     */
    private boolean autoRefresh = true;

    private View errorView;
    private LinearLayout retryLayout;
    private boolean loadFailed = false;//加载失败时的判断
    /**
     * Taken from the first URL given to loadUrlWithHeaders and not changed after that.
     */
    private String trustedHost;//应用自己打开的站点：只有它拿到 token 和请求头

    public WagonsWebView(Context context) {
        super(context);
        init(context);
    }

    public WagonsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WagonsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init(Context context) {
        this.context = context;
        // The bridge methods call into the activity, so the bridge is only exposed when the
        // context is a BaseActivity and the activity field is set.
        if (this.context != null && this.context instanceof BaseActivity) {
            this.activity = (BaseActivity) this.context;
            addJavascriptInterface(new JsBridge(), "wagons");
        }

        loadingDialog = DialogUtil.createLoadingDialog(this.context);
        // Runs before any load, so the header map exists by the time loadUrlWithHeaders or the
        // bridge needs it.
        buildHeaders();
        this.setBackgroundColor(Color.TRANSPARENT);

        WebSettings settings = getSettings();
        // Appends a suffix to the shared user agent, which lets the server tell requests from this
        // view apart.
        settings.setUserAgentString(Launcher.userAgent + "/From_Wagons");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setJavaScriptEnabled(true);

        setWebChromeClient(new WebChromeClient() {
        });

        WebViewClient client = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient handling cancels the load, so a page with a
                // certificate error does not display.
                super.onReceivedSslError(view, handler, error);
                Logger.debug("onReceivedSslError");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.debug("onReceivedError " + errorCode);

                // The flag outlives this callback, so onPageFinished for the same load still shows
                // the error overlay after the dialog closes.
                loadFailed = true;
                showErrorView();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This newer overload only logs; the overlay is driven only by the four-argument
                // overload above.
                super.onReceivedError(view, request, error);
                Logger.debug("onReceivedError");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from handling that navigation itself, because
                // forward already loaded the URL with the right headers.
                if (!TextUtils.isEmpty(forwardUrl) && forwardUrl.equals(url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.debug("WagonsWeb onPageStart: " + url);
                // Each new load clears the error left by the previous one; onReceivedError may set
                // it again before onPageFinished.
                loadFailed = false;
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.debug("WagonsWeb onPageFinished: " + url);
                updateTitleVisibility();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // An empty URL or about:blank counts as failed even with no error reported, so the
                // overlay is shown in that case too.
                if (!TextUtils.isEmpty(url) && !url.equals("about:blank")) {
                    if (!loadFailed) {
                        hideErrorView();
                        loadFailed = false;
                    } else {
                        showErrorView();
                        loadFailed = true;
                    }
                } else {
                    showErrorView();
                    loadFailed = true;
                }
            }
        };
        setWebViewClient(client);


        // The overlay is a child of the WebView itself, placed at offset 0,0 and sized to fill it,
        // so it covers the page while visible.
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0);
        errorView = View.inflate(this.context, R.layout.item_webview_error, null);
        retryLayout = errorView.findViewById(R.id.ll_retry_load);
        retryLayout.setOnClickListener(this);
        errorView.setVisibility(View.GONE);
        addView(errorView, layoutParams);
    }

    /**
     * The retry area is made visible again here because onClick hides it while a retry is in
     * progress.
     */
    private void showErrorView() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        errorView.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(VISIBLE);
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadFailed = false;
    }

    private void buildHeaders() {
        extraHeaders = new HashMap<String, String>();
        // A missing token is sent as an empty string, so the header key is always present.
        String token = (String) AppContext.getInstance().getUserValue("token", "");
        extraHeaders.put("token", TextUtils.isEmpty(token) ? "" : token);
        extraHeaders.put("version", "" + Launcher.versionCode);
        extraHeaders.put("platform", "android");
        extraHeaders.put("from_where", "wagons");
        extraHeaders.put("channel", Launcher.channel);
        extraHeaders.put("device_token", Launcher.deviceToken);
    }

    public void loadUrlWithHeaders(String url) {
        // Only the first call with a non-null URL sets the trusted host; for example, if that host
        // is H, a later call to a URL on another host still loads but with an empty header map.
        if (trustedHost == null && url != null) {
            trustedHost = Uri.parse(url).getHost();
        }
        loadUrl(url, headersFor(url));
    }

    private boolean isTrusted(String url) {
        return trustedHost != null && url != null && trustedHost.equals(Uri.parse(url).getHost());
    }

    private Map<String, String> headersFor(String url) {
        // Another host gets a fresh empty map, so extraHeaders never leaves the trusted host.
        return isTrusted(url) ? extraHeaders : new HashMap<String, String>();
    }

    public void refresh() {
        // If the page called dontRefresh, this one refresh is skipped and later refreshes work
        // again.
        if (autoRefresh) {
            loadUrlWithHeaders(getOriginalUrl());
        } else {
            autoRefresh = true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_retry_load:
                // This reload is the WebView's own, not the bridge method of the same name;
                // onPageStarted clears the error state and onPageFinished decides whether the
                // overlay stays up.
                retryLayout.setVisibility(INVISIBLE);
                loadingDialog.show();
                reload();
                loadFailed = false;
                break;
        }
    }

    /**
     * Page scripts call these methods on a background thread, so each one posts its work to the
     * activity's UI thread before touching views or the activity.
     */
    public class JsBridge {

        @JavascriptInterface
        public void show(final String message) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(activity, message);
                }
            });
        }

        @JavascriptInterface
        public void getApiToken(final String callbackId) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check uses the page loaded at the moment the Runnable runs, so a page
                    // from another host gets no reply at all, not even a login prompt.
                    if (!isTrusted(getUrl())) {
                        return;
                    }
                    // The token is read from the "UserConfig" shared preferences at call time, not
                    // from the header map, so a token saved after init is still found.
                    String token = AppContext.getInstance().getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getString("token", null);
                    if (!TextUtils.isEmpty(token)) {
                        // Sends the result back by running athene.complete in the page with the
                        // callback id, the string "1" and the token.
                        loadUrl("javascript:athene.complete('" + callbackId + "','1','" + token + "')");
                    } else {
                        IntentBean intentBean = new IntentBean();
                        intentBean.setType("10");
                        intentBean.setCallbackId(callbackId);
                        // With no token, the user is sent to login with the callback id in an
                        // IntentBean, and this view is stored in AppContext for the code that runs
                        // after login.
                        AppContext.getInstance().setWebView(WagonsWebView.this);
                        LoginActivity.startWithBean(activity, intentBean);
                        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.no_action);
                    }
                }
            });
        }

        @JavascriptInterface
        public void share(final String title, final String link, final String imgUrl, final String desc, final String channel) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (EasyPermissions.hasPermissions(activity, permissions)) {
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(link)) {
                            ShareHelper.share(activity, title, link, imgUrl, desc, channel, "");
                        }
                    } else {
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(link)) {
                            ShareHelper.share(activity, title, link, imgUrl, desc, channel, "");
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void reload() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reloads the page's original URL with the same host-based headers as
                    // loadUrlWithHeaders, without changing the trusted host.
                    loadUrl(getOriginalUrl(), headersFor(getOriginalUrl()));
                }
            });
        }

        @JavascriptInterface
        public void close() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_bottom);
                    activity.finish();
                }
            });
        }

        @JavascriptInterface
        public void forward(final String url) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stored even when empty, which replaces any earlier forwarded URL and so
                    // turns off the match in shouldOverrideUrlLoading.
                    forwardUrl = url;
                    if (!TextUtils.isEmpty(url)) {
                        loadUrl(url, headersFor(url));
                    }
                }
            });
        }

        @JavascriptInterface
        public void closeAll() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });

        }

        @JavascriptInterface
        public void dontRefresh() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only affects the next call to refresh, which resets it to true.
                    autoRefresh = false;
                }
            });

        }

        @JavascriptInterface
        public void callCustomPhone(final String phone) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webViewListener != null) {
                        webViewListener.onCallCustomPhone(phone);
                    }
                }
            });

        }

        @JavascriptInterface
        public void hideHeader() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Nothing in this class sets showHeader back to true, so after this call the
                    // title view stays hidden, including after each later onPageFinished.
                    showHeader = false;
                    updateTitleVisibility();
                }
            });

        }

        @JavascriptInterface
        public void goBack() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onBackPressed();
                }
            });
        }

        @JavascriptInterface
        public void reservation(final boolean isMember, final String carId) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The carId from the page is passed through to the reservation screen
                    // unchanged.
                    activity.startActivity(new Intent(activity, ScheduledVehicleActivity.class)
                            .putExtra("isMember", isMember)
                            .putExtra("carId", carId));
                }
            });
        }

        @JavascriptInterface
        public void trusteeship() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(new Intent(activity, ApplyTrusteeShipActivity.class));
                }
            });
        }
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    private void updateTitleVisibility() {
        if (titleView != null) {
            if (showHeader) {
                titleView.setVisibility(VISIBLE);
            } else {
                titleView.setVisibility(GONE);
            }
        }
    }
}
