/*
 * Four tabs, each shown as a fragment in main_container, with the radio group kept in step with
 * the fragment on screen. A tab change comes from the user checking a button (onCheckedChanged) or
 * from another screen setting the static currentTab before this activity resumes. Both paths go
 * through showTab, which picks the fragment. switchFragment then records the tab, swaps the
 * fragment and checks the matching button.
 */
package com.meldara.app;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meldara.app.fragment.AboutFragment;
import com.meldara.app.fragment.ActivityFragment;
import com.meldara.app.fragment.IndexFragment;
import com.meldara.app.fragment.MemberWaitingFragment;
import com.meldara.app.fragment.MemberWebFragment;
import com.meldara.app.ui.BaseActivity;
import com.meldara.app.util.MemberRouter;
import com.meldara.app.util.PrefKeys;

/**
 * 主界面: four tabs, 首页, 活动, 会员 and 关于, each one fragment in the container.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * The tab shown; other screens set it to choose the tab shown when this one resumes.
     */
    public static int currentTab = 0;

    /**
     * Its radio buttons must be direct children in tab order, since a button's child index is used
     * as the tab number.
     */
    RadioGroup main_tabs_rg;
    /**
     * The tab whose fragment was last put in the container. It starts at -1, so the first onResume
     * calls showTab for currentTab.
     */
    private int shownTab = -1;
    /**
     * True while switchFragment checks a button itself, so the onCheckedChanged this causes does
     * not call showTab again and build a second fragment.
     */
    private boolean switching;

    @Override
    public void initBeforeLayout() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        main_tabs_rg.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shownTab != currentTab) {
            showTab(currentTab);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!switching) {
            // Checking the third button, for example, gives index 2, which is the member tab.
            showTab(group.indexOfChild(group.findViewById(checkedId)));
        }
    }

    private void showTab(int tab) {
        switch (tab) {
            case 1:
                switchFragment(new ActivityFragment(), 1);
                break;
            case 2:
                // The member tab shows the page for the stored member type; a logged-in user whose
                // type is not known yet waits for it.
                if (!AppContext.getInstance().isLogin()) {
                    switchFragment(new MemberWebFragment(), 2);
                } else {
                    int memberType = (int) AppContext.getInstance().getUserValue(PrefKeys.MEMBER_TYPE, 0);
                    if (memberType == 0) {
                        switchFragment(new MemberWaitingFragment(), 2);
                    } else {
                        // This branch does not call switchFragment itself, so here currentTab,
                        // shownTab and the checked button are not updated.
                        MemberRouter.routeByMemberType(this, memberType);
                    }
                }
                break;
            case 3:
                switchFragment(new AboutFragment(), 3);
                break;
            // Covers tab 0 and any unknown number; both fall back to the home tab.
            default:
                switchFragment(new IndexFragment(), 0);
                break;
        }
    }

    public void switchFragment(Fragment fragment, int tab) {
        currentTab = tab;
        shownTab = tab;
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commitAllowingStateLoss();
        switching = true;
        ((RadioButton) main_tabs_rg.getChildAt(tab)).setChecked(true);
        switching = false;
    }
}
