/*
 * Chooses the member tab's fragment class from a member type, then hands a new instance of it to
 * MainActivity.switchFragment with index 2.
 */
package com.meldara.app.util;

import android.support.v4.app.Fragment;

import com.meldara.app.MainActivity;
import com.meldara.app.fragment.MemberCommonFragment;
import com.meldara.app.fragment.MemberJoinFragment;
import com.meldara.app.fragment.MemberPlanFragment;
import com.meldara.app.fragment.MemberWaitingFragment;
import com.meldara.app.fragment.MemberWebFragment;

/**
 * 会员页路由: shows the member tab's fragment for a member type.
 */
public class MemberRouter {

    public static void routeByMemberType(MainActivity activity, int memberType) {
        // Fragment.instantiate builds the fragment from its class name through the no-argument
        // constructor, so each call creates a new instance.
        activity.switchFragment(Fragment.instantiate(activity, fragmentFor(memberType).getName()), 2);
    }

    static Class<? extends Fragment> fragmentFor(int memberType) {
        // Types 1 to 3 share the plan page. Any other value, including 0 or negatives, falls back
        // to the web page. Example: 4 gives MemberCommonFragment and 7 gives MemberWebFragment.
        switch (memberType) {
            case 1:
            case 2:
            case 3:
                return MemberPlanFragment.class;
            case 4:
                return MemberCommonFragment.class;
            case 5:
                return MemberJoinFragment.class;
            case 6:
                return MemberWaitingFragment.class;
            default:
                return MemberWebFragment.class;
        }
    }
}
