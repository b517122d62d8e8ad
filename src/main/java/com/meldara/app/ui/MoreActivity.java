/*
 * Settings-style screen for sharing the app, opening feedback, calling customer service and
 * logging out, and it also shows the app version. Sharing needs write-storage permission; if that
 * is missing it is requested with code 3, and EasyPermissions later routes the grant to
 * onPermissionsGranted, which runs the same share. The logout button appears only for a logged-in
 * user. After confirmation it clears the user config, sets MainActivity.currentTab to 0 and closes
 * the screen. Activity results and destruction are forwarded to the share SDK.
 */
package com.meldara.app.ui;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.socialize.UMShareAPI;
import com.meldara.app.AppContext;
import com.meldara.app.MainActivity;
import com.meldara.app.R;
import com.meldara.app.util.AppVersionUtil;
import com.meldara.app.util.CallPermissionHelper;
import com.meldara.app.util.DialogUtil;
import com.meldara.app.util.FeedbackHelper;
import com.meldara.app.helper.ShareHelper;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 更多
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

  @BindView(R.id.rl_share_to_friend)
  RelativeLayout rlShareToFriend;//分享给好友
  @BindView(R.id.rl_user_feedback)
  RelativeLayout rlUserFeedBack;//意见反馈
  @BindView(R.id.rl_server_phone)
  RelativeLayout rlServerPhone;//联系客服
  @BindView(R.id.but_ext)
  Button butExt;//退出登录
  @BindView(R.id.tv_vesion)
  TextView tv_version;

  @Override
  public void initBeforeLayout() {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_more;
  }

  @Override
  public void initViews() {
    findViewById(R.id.ll_left_title).setOnClickListener(this);
    rlShareToFriend.setOnClickListener(this);
    rlUserFeedBack.setOnClickListener(this);
    rlServerPhone.setOnClickListener(this);
    // Login state is read once here, so the logout button does not change if the state changes
    // while the screen is open.
    if (AppContext.getInstance().isLogin()) {
      butExt.setVisibility(View.VISIBLE);
      butExt.setOnClickListener(this);
    } else {
      butExt.setVisibility(View.GONE);
    }
    // Shows the version name with a "V " prefix, for example "V 1.0" for version name 1.0.
    tv_version.setText("V " + AppVersionUtil.getVersionName(this));
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_share_to_friend://分享给好友
        // Request code 3 marks this storage request, so onPermissionsGranted can tell it apart
        // from other permission requests.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          EasyPermissions.requestPermissions(this, getResources().getString(R.string.need_storage_permission_share), 3, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
          String shareUrl = "http://share.velox.example/campaigns/index.html";
          ShareHelper.share(this, "VELOX光速超跑，专业超跑运营商", shareUrl, "在这里，天天换超跑", R.drawable.icon_logo, "more");
        }
        break;
      case R.id.rl_user_feedback://意见反馈
        openFeedback();
        break;
      case R.id.rl_server_phone://联系客服
        //客服中心电话
        CallPermissionHelper.call(this);
        break;
      case R.id.but_ext://退出登录
        DialogUtil.showConfirmDialog(this, "您确定要退出？", new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            AppContext.getInstance().clearUserConfig();
            MainActivity.currentTab = 0;
            finish();
          }
        });
        break;
      case R.id.ll_left_title:
        finish();
        break;
    }
  }

  private void openFeedback() {
    new FeedbackHelper().open(this, true);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards every result to UMShareAPI so that share flows started from this screen receive
    // their outcome.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    // Code 3 is the storage request made for sharing; any other granted code is treated as a call
    // request and dials customer service.
    if (requestCode == 3) {
      String shareUrl = "http://share.velox.example/campaigns/index.html";
      ShareHelper.share(this, "VELOX光速超跑，专业超跑运营商", shareUrl, "在这里，天天换超跑", R.drawable.icon_logo, "more");
    } else {
      CallPermissionHelper.call(this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    UMShareAPI.get(this).release();
  }

  /**
   * A denial is ignored: nothing is shared or dialed and no message is shown.
   */
  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // The raw result is then passed to EasyPermissions, which in turn calls onPermissionsGranted
    // or onPermissionsDenied on this activity.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // 调用 EasyPermissions 的相应方法
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }
}
