/*
 * Shared superclass of AboutFragment, ActivityFragment and IndexFragment; its one override only
 * forwards onViewCreated to Fragment.
 */
package com.meldara.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
