/*
 * Android application object that stores itself in a static field when created, caches the screen
 * size in static fields, and wraps two private SharedPreferences files, "UserConfig" and
 * "CommonConfig", behind typed get and set helpers. Callers pick the file through the user or
 * common variant, and the shared private helpers choose the SharedPreferences method from the
 * runtime type of the default or value passed. Login state lives in "UserConfig": saveLoginInfo
 * writes the session fields and the isLogin flag in one commit, isLogin reads that flag, and
 * clearUserConfig wipes the whole file. It also keeps one web view reference that other code can
 * get and set.
 */
package com.meldara.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.meldara.app.bean.LoginBean;
import com.meldara.app.util.Launcher;
import com.meldara.app.util.PrefKeys;
import com.meldara.app.tools.ScreenUtils;
import com.meldara.app.widget.WagonsWebView;

/**
 包名：com.meldara.app
 功能：全局状态类，配置了全局的变量
 */
public class AppContext extends Application {
    public static final String EMPTY = "";
    /**
     * Set in onCreate, so getInstance returns null if it is called before the framework creates
     * the application.
     */
    private static AppContext instance;
    /**
     * Filled once in onCreate and then read statically by other code.
     */
    public static int screenWidth;
    public static int screenHeight;
    private WagonsWebView webView;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that the screen measurements and Launcher.init below can already reach
        // getInstance.
        instance = this;
        screenWidth = ScreenUtils.getScreenWidth(instance);
        screenHeight = ScreenUtils.getScreenHeight(instance);
        Launcher.init(this);
    }

    /**
     * 功能：判断网络是不是连接是不是可用
     */

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Returns true as soon as getActiveNetworkInfo reports any network; a null result means
        // there is no active network.
        return info != null;
    }

    /**
     * 功能：获取本地用户信息配置
     */
    public Object getUserValue(String key, Object defaultValue) {
        // The type of defaultValue decides which getter runs, so pass false for a boolean key or
        // 0L for a long one; the caller must cast the returned Object.
        return getPreferenceValue("UserConfig", key, defaultValue);
    }

    public void setUserValue(String key, Object value) {
        putPreferenceValue("UserConfig", key, value);
    }

    public Object getCommonValue(String key, Object defaultValue) {
        return getPreferenceValue("CommonConfig", key, defaultValue);
    }

    public void setCommonValue(String key, Object value) {
        putPreferenceValue("CommonConfig", key, value);
    }



    /**
     * 功能：判断是否登录
     */
    public boolean isLogin() {
        // Passing a Boolean default makes getPreferenceValue return a Boolean, so the cast holds;
        // the result is false until saveLoginInfo has run.
        return (boolean) getUserValue("isLogin", false);
    }

    /**
     * 功能：保存用户信息
     */

    public void saveLoginInfo(String cell, LoginBean loginBean,String session) {
        // All fields go through one editor, so the single commit stores them together, and commit
        // writes synchronously.
        SharedPreferences preferences = getSharedPreferences("UserConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("loginTime", System.currentTimeMillis());
        editor.putInt(PrefKeys.USER_TYPE, loginBean.getUserType());
        editor.putString("token", loginBean.getToken());
        editor.putString("cell", cell);
        // An empty or null session is skipped, which leaves any previously stored session value in
        // place.
        if(!TextUtils.isEmpty(session)) editor.putString("session", session);
        editor.putBoolean("isLogin", true);
        editor.commit();
    }

    /**
     * 功能：清除用户信息
     */

    public void clearUserConfig(){
        // Removes every key in "UserConfig", including isLogin, token and cell, so isLogin reads
        // false afterwards.
        SharedPreferences preferences = getSharedPreferences("UserConfig",MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }


    /**
     * Dispatches on the runtime type of defaultValue in the order Boolean, String, Long, Integer.
     * Any other type, including null, returns null without reading. For example,
     * getUserValue("loginTime", 0L) reads a long, while a plain 0 is an Integer and would call
     * getInt instead.
     */
    private Object getPreferenceValue(String configName, String key, Object defaultValue) {
        SharedPreferences preferences = getSharedPreferences(configName, MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
        if (defaultValue instanceof String) {
            return preferences.getString(key, (String) defaultValue);
        }
        if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        }
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        }
        return null;
    }

    /**
     * A value of any other type, such as a Double or null, writes nothing, but commit still runs.
     */
    private void putPreferenceValue(String configName, String key, Object value) {
        SharedPreferences preferences = getSharedPreferences(configName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        }
        editor.commit();
    }


    public WagonsWebView getWebView() {
        return webView;
    }

    /**
     * Holds a single reference, so each call replaces the previous one.
     */
    public void setWebView(WagonsWebView webView) {
        this.webView = webView;
    }
}
