/*
 * Gates app start on the storage and phone-state permissions, plays a splash animation and then
 * opens MainActivity. initViews finishes at once when the activity is not the task root. Otherwise
 * it launches directly if all three permissions are held, or requests only the missing group.
 * Every permission result goes to requestMissingPermissions, which rechecks the live state and
 * shows an explanation dialog whose button requests again, counting the taps in denied. After
 * three such taps it offers the app's system settings page instead, and onResume resets the count
 * and rechecks once the user comes back.
 */
package com.meldara.app.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import com.meldara.app.MainActivity;
import com.meldara.app.R;
import com.meldara.app.dialog.PermissionDialog;
import com.meldara.app.util.Launcher;
import com.meldara.app.util.Logger;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity {
    /**
     * Three permissions in two groups: the two storage permissions and phone state.
     */
    String[] needs = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    @BindView(R.id.start_splash_img)
    ImageView start_splash_img;
    private boolean storageGranted;
    private boolean phoneStateGranted;
    /**
     * Counts taps on the request dialog. Trace: three taps raise it to 3, and the next permission
     * result finds it above 2 and shows the settings dialog.
     */
    private int denied = 0;
    /**
     * Set when the settings page is opened and consumed by the next onResume, so a normal resume
     * does not rerun the check.
     */
    private boolean sentToSettings = false;

    @Override
    public void initBeforeLayout() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
        if (!isTaskRoot()) {
            finish();
        } else {
            if (EasyPermissions.hasPermissions(this, needs)) {
                startSplashAnimation();
                Launcher.launch(this);
            } else {
                checkPermissions();
                // checkPermissions leaves a granted group's flag true and sets a missing one's to
                // false, so only the missing groups are requested: all with 100, one with 200 or 300.
                if (!storageGranted && !phoneStateGranted) {
                    ActivityCompat.requestPermissions(this, needs, 100);
                } else if (storageGranted && !phoneStateGranted) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 200);
                } else if (!storageGranted && phoneStateGranted) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 300);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sentToSettings) {
            sentToSettings = false;
            // Resetting the count gives the user the request dialog again, rather than going
            // straight back to the settings dialog.
            denied = 0;
            requestMissingPermissions();
        }
    }

    /**
     * 检测应用中需要的权限
     */
    private void checkPermissions() {
        storageGranted = true;
        phoneStateGranted = true;
        // 文件读写权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            storageGranted = false;
        }
        // 获取设备信息的权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            phoneStateGranted = false;
        }
    }

    /**
     * 请求必要的动态权限
     */
    private void requestMissingPermissions() {
        StringBuilder needPermissions = new StringBuilder();
        storageGranted = true;
        phoneStateGranted = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            storageGranted = false;
            needPermissions.append("存储权限：缓存图片降低流量消耗" + "<br/>" + "<br/>");
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            phoneStateGranted = false;
            needPermissions.append("手机/电话权限：校验IMEI&IMSI码，提升账户安全");
        }
        // The tap count is checked before anything else, so once it passes 2 this branch runs
        // whatever needPermissions holds.
        if (denied > 2) {
            PermissionDialog.showSettingsDialog(this, "Autora需要" + "<br/>" + "<br/>" + needPermissions.toString() + "<br/>" + "请您到设置里允许这些权限，Autora才可以正常使用", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sentToSettings = true;
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }
            });
        } else if (!TextUtils.isEmpty(needPermissions.toString())) {
            PermissionDialog.showRequestDialog(this, needPermissions.toString(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    denied++;
                    // Same mapping as in initViews: code 100 for both groups, 200 for phone state
                    // only and 300 for storage only. The codes are only logged when the results
                    // arrive.
                    if (!storageGranted && !phoneStateGranted) {
                        ActivityCompat.requestPermissions(SplashActivity.this, needs, 100);
                    } else if (storageGranted && !phoneStateGranted) {
                        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 200);
                    } else if (!storageGranted && phoneStateGranted) {
                        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 300);
                    } else {
                        startSplashAnimation();
                        Launcher.launch(SplashActivity.this);
                    }
                }
            });
        } else {
            startSplashAnimation();
            Launcher.launch(this);
        }
    }

    /**
     * 闪屏动画
     */

    private void startSplashAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash_animation);
        // Keeps the image in the animation's final state until MainActivity takes over.
        animation.setFillAfter(true);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // MainActivity opens only when the animation ends, and the splash finishes at that
                // point.
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setInterpolator(lin);
        if (animation != null) {
            start_splash_img.startAnimation(animation);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.debug("requestCode: " + requestCode);
        // The results are not read: any code, granted or denied, leads to a fresh check of the
        // live permission state.
        requestMissingPermissions();
    }
}
