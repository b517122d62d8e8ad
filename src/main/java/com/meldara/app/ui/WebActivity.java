/*
 * Shows a web page in a WagonsWebView under a WagonsTitle bar. It is started through one of four
 * static helpers that put a title, a URL, an optional ShareModel and an integer type into the
 * intent. The type is read first to style the status bar. setupViews then reads the rest, loads
 * the URL and decides whether the share icon on the right of the title shows. The left title
 * button and the back key step back through web history before closing the activity. Sharing needs
 * the storage permission; when it is missing, EasyPermissions requests it, and its grant callback
 * runs the same share call.
 */
package com.meldara.app.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.umeng.socialize.UMShareAPI;
import com.meldara.app.R;
import com.meldara.app.bean.ShareModel;
import com.meldara.app.helper.ShareHelper;
import com.meldara.app.listener.WebViewListener;
import com.meldara.app.tools.StatusBarUtil;
import com.meldara.app.util.PrefKeys;
import com.meldara.app.widget.WagonsTitle;
import com.meldara.app.widget.WagonsWebView;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class WebActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, WebViewListener {

    @BindView(R.id.wagons_web)
    WagonsWebView wagons_web;
    @BindView(R.id.web_title)
    WagonsTitle web_title;
    @BindView(R.id.root)
    LinearLayout rootView;
    private String title;
    private String url;
    /**
     * Page mode from the intent, 0 when absent. Type 1 removes the title bar, applies the
     * alternate status bar and slides out to the bottom on finish. Type 2 shows the share icon
     * only when the URL, the title, the share model and its content are all present.
     */
    private int type;
    private ImageView rightImage;

    private ShareModel shareModel;

    public static void start(Context context,String title,String url){
        Intent intent = new Intent(context,WebActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    /**
     * The model is read back with getSerializableExtra, so it travels in the intent as a
     * Serializable extra.
     */
    public static void startWithShare(Context context,String title,String url,ShareModel shareModel){
        Intent intent = new Intent(context,WebActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        intent.putExtra("shareModel",shareModel);
        context.startActivity(intent);
    }

    public static void startWithType(Context context, String title, String url, int type){
        Intent intent = new Intent(context,WebActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    public static void startWithShareAndType(Context context, String title, String url, ShareModel shareModel, int type){
        Intent intent = new Intent(context,WebActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        intent.putExtra("shareModel",shareModel);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initBeforeLayout() {
        // type is assigned only here; setupViews and finish read it, and until this runs it stays
        // 0.
        type = getIntent().getIntExtra("type",0);
        if(type == 1){
            StatusBarUtil.applyStatusBar(this,true);
        }else{
            StatusBarUtil.applyStatusBarStyle(this, PrefKeys.statusBarStyle);
        }
    }

    @Override
    public void initViews() {
        setupViews();
    }

    private void setupViews() {
        wagons_web.setTitleView(web_title);
        wagons_web.setWebViewListener(this);
        findViewById(R.id.ll_left_title).setOnClickListener(this);
        findViewById(R.id.ll_right_title).setOnClickListener(this);
        ((ImageView)findViewById(R.id.img_title)).setImageResource(R.drawable.index_logo);
        rightImage = findViewById(R.id.img_right);
        // The share icon starts hidden and is shown below only when a share model arrived.
        rightImage.setVisibility(View.GONE);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        shareModel = (ShareModel)getIntent().getSerializableExtra("shareModel");
        if(!TextUtils.isEmpty(title)){
            web_title.setTitle(title);
        }
        if(type == 1){
            // Removing the title from the root LinearLayout frees its space instead of leaving a
            // blank bar.
            rootView.removeView(web_title);
        }
        if(!TextUtils.isEmpty(url)){
            wagons_web.loadUrlWithHeaders(url);
        }
        if(shareModel != null){
            rightImage.setVisibility(View.VISIBLE);
        }
        // Type 2 can hide the icon again: a share model with empty content, or an empty title,
        // leaves it GONE even though the model is not null.
        if(type == 2){
            if(TextUtils.isEmpty(url) || TextUtils.isEmpty(title) || shareModel == null || TextUtils.isEmpty(shareModel.getContent())){
                rightImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_left_title:
                if(wagons_web.canGoBack()){
                    wagons_web.goBack();
                }else{
                    finish();
                }
                break;
            case R.id.ll_right_title:
                // Sharing is gated on the write-storage permission; request code 3 goes to
                // EasyPermissions, and onPermissionsGranted repeats this share call once the user
                // accepts.
                if(EasyPermissions.hasPermissions(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    if(shareModel != null){
                        ShareHelper.share(this,shareModel.getTitle(),shareModel.getUrl(),shareModel.getImg(),shareModel.getContent(),shareModel.getChannel(),"");
                    }
                }else{
                    EasyPermissions.requestPermissions(this,getResources().getString(R.string.need_storage_permission_share),3, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is also handed to UMShareAPI so the share SDK can process results from its
        // share flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    public void finish() {
        super.finish();
        if(type == 1){
            // The exit animation is set right after super.finish(); type 1 pages use no_action for
            // the screen behind and slide_out_to_bottom for this one.
            overridePendingTransition(R.anim.no_action,R.anim.slide_out_to_bottom);
        }
    }

    @Override
    public void onCallCustomPhone(String phone) {
        // The page's call button opens the dialer with its number; dialing needs no permission.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Runs the same share as the title button once the storage permission is granted; nothing
        // happens without a share model.
        if(shareModel != null){
            ShareHelper.share(this,shareModel.getTitle(),shareModel.getUrl(),shareModel.getImg(),shareModel.getContent(),shareModel.getChannel(),"");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the system result into a call to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onBackPressed() {
        // The back key behaves like the left title button: web history first, then the normal
        // close.
        if(wagons_web.canGoBack()){
            wagons_web.goBack();
        }else {
            super.onBackPressed();
        }
    }
}
