/*
 * Sets up React Native, image loading, the push service and identity verification when the process
 * starts, and offers helpers the rest of the app calls later. The React host supplies the package
 * list and the JS entry module. onCreate loads native library support first, then registers the
 * device with the push service and creates notification channel "1", which AlipushReceiver posts
 * to. setPushInfo ties the push device to a user account and toggles one tag by user status. Three
 * Promise fields let callers park a pending result to settle later.
 */
package com.meldara.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.security.realidentity.RPVerify;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Promise;
import com.facebook.soloader.SoLoader;
import com.tencent.qcloud.tim.uikit.config.OfflinePushConfig;

import java.util.List;

public class MainApplication extends AppContext implements ReactApplication {

  /**
   * Shared key for the notification payload, used both as the Intent extra in AlipushReceiver and
   * as the launch-props key in MyReactActivityDelegate.
   */
  public static final String NOTIFICATION_KEY = "notification";
  private CloudPushService cloudPushService;
  /**
   * Each Promise slot holds at most one pending call. A setter overwrites the previous Promise
   * without settling it, so starting a second call before the first finishes leaves the older
   * Promise no longer reachable through this field.
   */
  private Promise weixinPayPromise;
  private Promise weixinAuthPromise;
  private Promise weixinSharePromise;

  private final ReactNativeHost mReactNativeHost =
      new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
          // With developer support off, the app runs the bundled JavaScript rather than loading it
          // from a dev server.
          return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
          @SuppressWarnings("UnnecessaryLocalVariable")
          List<ReactPackage> packages = new PackageList(this).getPackages();
          packages.add(new WagonsPackage());
          return packages;
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }
      };

  public Promise getWeixinPayPromise() {
    return weixinPayPromise;
  }

  public void setWeixinPayPromise(Promise weixinPayPromise) {
    this.weixinPayPromise = weixinPayPromise;
  }


  public Promise getWeixinAuthPromise() {
    return weixinAuthPromise;
  }

  public void setWeixinAuthPromise(Promise weixinAuthPromise) {
    this.weixinAuthPromise = weixinAuthPromise;
  }

  public Promise getWeixinSharePromise() {
    return weixinSharePromise;
  }

  public void setWeixinSharePromise(Promise weixinSharePromise) {
    this.weixinSharePromise = weixinSharePromise;
  }

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // SoLoader must be ready before the React instance manager and Fresco load their native
    // libraries below.
    SoLoader.init(this, /* native exopackage */ false);
    initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // Android P and later reject one WebView data directory shared by several processes, so each
      // process gets a suffix taken from its own name. This has to run before any WebView is
      // created in the process.
      WebView.setDataDirectorySuffix(getProcessName());
    }
    Fresco.initialize(this);
    initAlipush();
    RPVerify.init(getApplicationContext());
  }

  private void initAlipush(){
    PushServiceFactory.init(this);
    cloudPushService = PushServiceFactory.getCloudPushService();
    // Registration is asynchronous and its outcome is only logged; onCreate carries on without
    // waiting for it.
    cloudPushService.register(this, new CommonCallback() {
      @Override
      public void onSuccess(String response) {
        Log.i("applog", "alipush register: " + cloudPushService.getDeviceId() + " " + response);
      }

      @Override
      public void onFailed(String errorCode, String errorMessage) {
        Log.w("applog", "alipush register error: " + errorCode + " - " + errorMessage);
      }
    });
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      // Channel id "1" must match the id AlipushReceiver passes to its builder. Channels exist
      // only from Android O, and creating one that already exists keeps the user's settings for
      // it.
      NotificationChannel notificationChannel = new NotificationChannel("1", "默认推送频道", NotificationManager.IMPORTANCE_DEFAULT);

      notificationChannel.setDescription("默认推送频道");
      notificationChannel.enableLights(true);
      notificationChannel.setLightColor(Color.YELLOW);
      notificationChannel.enableVibration(true);
      notificationManager.createNotificationChannel(notificationChannel);
    }
  }

  /**
   * The promise settles through bindAccount; with a null userid there is no account to bind and it
   * resolves at once. The tag call runs on every call, whatever the userid.
   */
  public void setPushInfo(String userid, String userstatus, final Promise promise){
    Log.i("applog", "setPushInfo: " + userid + " " + userstatus);
    if (userid != null) {
      cloudPushService.bindAccount(userid, new CommonCallback() {
        @Override
        public void onSuccess(String response) {
          Log.i("applog", "alipush bind account: " + response);
          promise.resolve(null);
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
          Log.w("applog", "alipush bind account error: " + errorCode + " - " + errorMessage);
          promise.reject(errorCode, errorMessage);
        }
      });
    } else {
      promise.resolve(null);
    }
    // Tag NOT_UNPASS is unbound only when userstatus equals this fixed status string. Any other
    // value binds it, null included, since equals on a literal returns false for null. Both tag
    // calls only log their result, and the promise does not wait for them.
    if ("未通过".equals(userstatus)){
      cloudPushService.unbindTag(1, new String[]{"NOT_UNPASS"}, null, new CommonCallback() {
        @Override
        public void onSuccess(String response) {
          Log.i("applog", "alipush unbind tag: " + response);
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
          Log.w("applog", "alipush unbind tag error: " + errorCode + " - " + errorMessage);
        }
      });
    }
    else {
      cloudPushService.bindTag(1, new String[]{"NOT_UNPASS"}, null, new CommonCallback() {
        @Override
        public void onSuccess(String response) {
          Log.i("applog", "alipush bind tag: " + response);
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
          Log.w("applog", "alipush bind tag error: " + errorCode + " - " + errorMessage);
        }
      });
    }
  }

  /**
   * Hands a vendor push token (Huawei, Meizu, Vivo, Xiaomi) to the IM offline push, under the
   * vendor's certificate id.
   */
  public void setVendorPushRegId(long vendorId, String regId) {
    Log.i("applog", "vendor push token: " + vendorId + " " + regId);
    OfflinePushConfig.setVendorToken(vendorId, regId);
  }

  private static void initializeFlipper(
      Context context, ReactInstanceManager reactInstanceManager) {
  }

  public static String getWeixinAppId() {
    return "WEIXIN_APP_ID_PLACEHOLDER";
  }

}
