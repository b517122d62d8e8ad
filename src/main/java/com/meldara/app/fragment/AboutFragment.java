/*
 * About screen: a web view loads the app's about page while its title widget is linked as the
 * title view, and the two title-bar buttons either share a promotional link or open MoreActivity.
 * Sharing needs the external storage write permission. If it is already held, ShareHelper.share
 * runs at once. If not, EasyPermissions asks with request code 3, onRequestPermissionsResult hands
 * the system answer back to it, and onPermissionsGranted then shares with the same arguments, so a
 * change to one share call should be matched in the other.
 */
package com.meldara.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldara.app.R;
import com.meldara.app.helper.ShareHelper;
import com.meldara.app.ui.MoreActivity;
import com.meldara.app.widget.WagonsTitle;
import com.meldara.app.widget.WagonsWebView;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class AboutFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Kept package-private because AboutFragment_ViewBinding assigns these fields directly, from
     * the same package.
     */
    @BindView(R.id.webView_about)
    WagonsWebView wagonsWebView;
    @BindView(R.id.wagons_title)
    WagonsTitle wagonsTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_about_layout, null);
        initViews(baseView);
        return baseView;
    }

    /**
     * 初始化view
     */
    private void initViews(View baseView) {
        ButterKnife.bind(this, baseView);
        baseView.findViewById(R.id.ll_right_title).setOnClickListener(this);
        // The title widget is attached before loadUrlWithHeaders starts the page, so it is in
        // place when loading begins.
        wagonsWebView.setTitleView(wagonsTitle);
        wagonsWebView.loadUrlWithHeaders("http://www.rentals.example/app/ab");
        baseView.findViewById(R.id.ll_left_title).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_right_title://分享
                // The permission is checked on every tap, so a grant made in system settings takes
                // effect on the next tap without another prompt.
                if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //分享操作
                    ShareHelper.share(getActivity(), "AURORA诚邀您驾享豪华超跑，体验至尊五星用车服务", "http://www.rentals.example/wx/findcar?wxAppShare=true", "你即将拥有N台超跑", R.drawable.icon_logo, "about");

                } else {
                    // Code 3 ties the answer to this request; onPermissionsGranted acts only on
                    // that code.
                    EasyPermissions.requestPermissions(this, getResources().getString(R.string.need_storage_permission_share), 3, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case R.id.ll_left_title:
                startActivity(new Intent(getActivity(), MoreActivity.class));
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 3 comes from this fragment's share request, so other codes are
        // ignored.
        if (requestCode == 3) {
            //分享操作
            ShareHelper.share(getActivity(), "AURORA诚邀您驾享豪华超跑，体验至尊五星用车服务", "http://www.rentals.example/wx/findcar?wxAppShare=true", "你即将拥有N台超跑", R.drawable.icon_logo, "about");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, EasyPermissions never calls onPermissionsGranted, and a share
        // that waited on the prompt would not run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, AboutFragment.this);
    }
}
