/*
 * Switches a CallShowFragment between its wallpaper tab and its call-show tab when a tab is
 * clicked, using views looked up through the fragment's findCachedViewById. A click on a tab that
 * is already selected does nothing. Otherwise the fragment's tabs are reset and the shared refresh
 * layout is configured for the chosen tab. Then the matching list is shown, the tab's container
 * and icon are made visible, its label is recoloured and it is marked selected. Last, a timer
 * taken from the fragment is cancelled if it exists.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xd.callshow.starrysky.R;

import java.util.Timer;

import app.callshow.action.CallShowFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * The fragment must be a CallShowFragment. It is cast before the switch, so a wrong type
 * fails even for an unknown index.
 */
public final class TabClickListener implements android.view.View.OnClickListener {

    // 0 selects the wallpaper tab, 1 the call-show tab
    public final int tabIndex;
    public final Object fragment;

    public TabClickListener(int tabIndex, Object fragment) {
        this.tabIndex = tabIndex;
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.view.View v) {
        CallShowFragment homeFragment = (CallShowFragment) fragment;
        switch (tabIndex) {
            case 0: {
                RelativeLayout rlWallpaperTab = (RelativeLayout) homeFragment.findCachedViewById(R.id.rl_wallpaper_tab);
                Intrinsics.checkNotNullExpressionValue(rlWallpaperTab, "rl_wallpaper_tab");
                // The tab's selected flag is the guard for this branch, and it is set true only at
                // its end, so a second click on the same tab is ignored while the flag stays set.
                if (!rlWallpaperTab.isSelected()) {
                    // resetTabs runs before any of this tab's views change. After it, both
                    // pull-to-refresh and load-more on the shared refreshLayout are switched off,
                    // while the call-show branch switches both on.
                    CallShowFragment.resetTabs(homeFragment);
                    ((SmartRefreshLayout) homeFragment.findCachedViewById(R.id.refreshLayout)).setEnableRefresh(false);
                    ((SmartRefreshLayout) homeFragment.findCachedViewById(R.id.refreshLayout)).setEnableLoadMore(false);
                    homeFragment.showWallpaperList(false);
                    RelativeLayout rlTab1 = (RelativeLayout) homeFragment.findCachedViewById(R.id.rl_tab1);
                    Intrinsics.checkNotNullExpressionValue(rlTab1, "rl_tab1");
                    // 0 is View.VISIBLE; the tab icon below is shown with the same value.
                    rlTab1.setVisibility(0);
                    ((TextView) homeFragment.findCachedViewById(R.id.tv_wallpaper_tab)).setTextColor(homeFragment.getResources().getColor(2131099714));
                    ImageView ivWallpaperTab = (ImageView) homeFragment.findCachedViewById(R.id.iv_wallpaper_tab);
                    Intrinsics.checkNotNullExpressionValue(ivWallpaperTab, "iv_wallpaper_tab");
                    ivWallpaperTab.setVisibility(0);
                    RelativeLayout rlWallpaperTab2 = (RelativeLayout) homeFragment.findCachedViewById(R.id.rl_wallpaper_tab);
                    Intrinsics.checkNotNullExpressionValue(rlWallpaperTab2, "rl_wallpaper_tab");
                    // Marking the tab selected comes after its styling and arms the guard above
                    // for later clicks.
                    rlWallpaperTab2.setSelected(true);
                    // The getter may return null, so only a non-null refresh timer is cancelled;
                    // the break inside the if and the one after it both leave the switch.
                    Timer timer = homeFragment.getRefreshTimer();
                    if (timer != null) {
                        timer.cancel();
                        break;
                    }
                }
                break;
            }
            case 1: {
                RelativeLayout rlCallshowTab = (RelativeLayout) homeFragment.findCachedViewById(R.id.rl_callshow_tab);
                Intrinsics.checkNotNullExpressionValue(rlCallshowTab, "rl_callshow_tab");
                // Mirrors the wallpaper branch with these differences: refresh and load-more are
                // enabled, the call-show list is shown, the ll_tab2 LinearLayout is revealed
                // instead of a RelativeLayout, and the carousel timer is the one cancelled.
                if (!rlCallshowTab.isSelected()) {
                    CallShowFragment.resetTabs(homeFragment);
                    ((SmartRefreshLayout) homeFragment.findCachedViewById(R.id.refreshLayout)).setEnableRefresh(true);
                    ((SmartRefreshLayout) homeFragment.findCachedViewById(R.id.refreshLayout)).setEnableLoadMore(true);
                    homeFragment.showCallShowList(false);
                    LinearLayout llTab2 = (LinearLayout) homeFragment.findCachedViewById(R.id.ll_tab2);
                    Intrinsics.checkNotNullExpressionValue(llTab2, "ll_tab2");
                    llTab2.setVisibility(0);
                    ((TextView) homeFragment.findCachedViewById(R.id.tv_callshow_tab)).setTextColor(homeFragment.getResources().getColor(2131099714));
                    ImageView ivCallshowTab = (ImageView) homeFragment.findCachedViewById(R.id.iv_callshow_tab);
                    Intrinsics.checkNotNullExpressionValue(ivCallshowTab, "iv_callshow_tab");
                    ivCallshowTab.setVisibility(0);
                    RelativeLayout rlCallshowTab2 = (RelativeLayout) homeFragment.findCachedViewById(R.id.rl_callshow_tab);
                    Intrinsics.checkNotNullExpressionValue(rlCallshowTab2, "rl_callshow_tab");
                    rlCallshowTab2.setSelected(true);
                    Timer timer = homeFragment.getCarouselTimer();
                    if (timer != null) {
                        timer.cancel();
                        break;
                    }
                }
                break;
            }
            default:
                // Any index other than 0 or 1 throws NullPointerException, after the cast at the
                // top has already run.
                throw null;
        }
    }
}
