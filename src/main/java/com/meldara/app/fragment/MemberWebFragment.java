package com.meldara.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldara.app.R;
import com.meldara.app.widget.WagonsWebView;

/**
 * 会员: the member page of the web site, shown while logged out; the page signs in through the
 * JS bridge.
 */
public class MemberWebFragment extends BaseFragment {
    /**
     * The page for logged-out users; logged-in users get the waiting screen or the screen for
     * their member type from MainActivity.
     */
    static final String MEMBER_URL = "http://www.rentals.example/app/member";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager adds the view to the container.
        View view = inflater.inflate(R.layout.fragment_member_web, null);
        ((WagonsWebView) view.findViewById(R.id.member_web)).loadUrlWithHeaders(MEMBER_URL);
        return view;
    }
}
