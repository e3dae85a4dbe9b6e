/*
 * Builds the home screen the first time the fragment resumes while visible. It inflates
 * fragment_home, then on resume casts itself to CallShowFragment and wires everything to that
 * instance: the banner ad, EventBus registration, three RecyclerViews with their grid layout
 * managers and adapters, and the tab, button and refresh handlers. The isViewInitialized flag
 * stops this from running twice on one view. onDestroyView clears the flag and the view cache, so
 * the next view is wired again from scratch.
 */
package app.home.ui

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.grid.AlarmListLauncher
import com.app.grid.TopWallpaperGridLayoutManager
import com.app.grid.CallShowGridLayoutManager
import com.app.grid.WallpaperGridLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xd.callshow.starrysky.R
import app.callshow.action.LocalVideoLauncher
import app.callshow.action.MultiCallLauncher
import app.callshow.action.CookbookLauncher
import app.callshow.action.SettingLauncher
import app.callshow.action.RingtoneLauncher
import app.callshow.action.CloudWishLauncher
import app.callshow.action.CallShowRefreshListener
import app.callshow.action.CallShowFragment
import app.callshow.action.CallShowRetryAction
import app.callshow.action.WallpaperRetryAction
import app.callshow.action.IcpRecordLauncher
import app.video.detail.CallShowAdapter
import app.ads.AdBanner
import app.media.ringtone.ClickDebouncer
import app.ui.wallpaper.SelectableAdapter
import app.ui.wallpaper.WallpaperAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.TabClickListener
import unnamed.WallpaperItemClickListener

abstract class BaseHomeFragment : Fragment() {

    @JvmField
    var isViewInitialized = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag makes the next onResume rebuild the adapters and listeners for the new
        // views. Clearing findViewCache drops views from the destroyed hierarchy, so
        // findCachedViewById looks the views up again instead of returning the old ones.
        isViewInitialized = false
        (this as CallShowFragment).findViewCache?.clear()
    }

    override fun onResume() {
        super.onResume()
        // Setup needs both conditions: it has not run yet for this view, and the fragment is not
        // hidden. The casts below require every instance of this class to be a CallShowFragment,
        // or a ClassCastException is thrown.
        if (!isViewInitialized && !isHidden) {
            // the views and adapters set up here belong to CallShowFragment
            val fragment = this as CallShowFragment
            AdBanner.showBanner(
                fragment.requireActivity(),
                fragment.findCachedViewById(R.id.ll_home_banner) as LinearLayout
            )
            // greenrobot EventBus throws if the same subscriber is registered twice, and the flag
            // stops repeat calls while one view lives.
            EventBus.getDefault().register(fragment)
            // The grid has three columns and scrolls vertically, even though the view id is
            // rcv_hori.
            val horizontalGridLayoutManager =
                TopWallpaperGridLayoutManager(fragment, fragment.requireContext(), 3, RecyclerView.VERTICAL, false)
            (fragment.findCachedViewById(R.id.rcv_hori) as RecyclerView?)?.apply {
                layoutManager = horizontalGridLayoutManager
            }
            fragment.topWallpaperAdapter = WallpaperAdapter()

            (fragment.findCachedViewById(R.id.rcv_hori) as RecyclerView?)?.apply {
                adapter = fragment.topWallpaperAdapter
            }
            // The listener for this top list gets 0, and the one for the main list (set after the
            // adapter below) gets 1, so the two lists are told apart.
            fragment.topWallpaperAdapter?.itemClickListener = WallpaperItemClickListener(0, fragment)

            val gridLayoutManager =
                WallpaperGridLayoutManager(fragment, fragment.requireContext(), 2, RecyclerView.VERTICAL, false)
            (fragment.findCachedViewById(R.id.rcv_vert) as RecyclerView?)?.apply {
                layoutManager = gridLayoutManager
            }
            val selectableAdapter = SelectableAdapter(false, 1)
            fragment.wallpaperAdapter = selectableAdapter
            val footerView = View.inflate(fragment.requireContext(), R.layout.layout_home_footer, null)
            // replace the first footer view, or create the footer layout and put the view first
            val currentFooter = selectableAdapter.mFooterLayout
            // If the footer layout already has children, its first child is swapped for the new
            // footer view, so the child count stays the same and no adapter notification is
            // needed.
            if (currentFooter != null && currentFooter.childCount > 0) {
                selectableAdapter.mFooterLayout!!.removeViewAt(0)
                selectableAdapter.mFooterLayout!!.addView(footerView, 0)
            } else {
                if (null == selectableAdapter.mFooterLayout) {
                    // The footer container is a vertical LinearLayout with
                    // RecyclerView.LayoutParams set to MATCH_PARENT by WRAP_CONTENT, so it spans
                    // the full width as one row.
                    selectableAdapter.mFooterLayout = LinearLayout(footerView.context).apply {
                        orientation = LinearLayout.VERTICAL
                    }
                    selectableAdapter.mFooterLayout!!.layoutParams =
                        RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                }
                val index = if (selectableAdapter.mFooterLayout!!.childCount >= 0) {
                    0
                } else {
                    selectableAdapter.mFooterLayout!!.childCount
                }
                selectableAdapter.mFooterLayout!!.addView(footerView, index)
                // The footer row appears only when its layout gets its first child. Its position
                // is items.size, right after the last data item, so with 10 items the notification
                // is for position 10.
                if (selectableAdapter.mFooterLayout!!.childCount == 1) {
                    val position = selectableAdapter.items.size + 0
                    if (position != -1) {
                        selectableAdapter.notifyItemInserted(position)
                    }
                }
            }
            (fragment.findCachedViewById(R.id.rcv_vert) as RecyclerView?)?.apply {
                adapter = fragment.wallpaperAdapter
            }
            fragment.wallpaperAdapter?.itemClickListener = WallpaperItemClickListener(1, fragment)
            val verticalLayoutManager =
                CallShowGridLayoutManager(fragment, fragment.requireContext(), 2, RecyclerView.VERTICAL, false)
            (fragment.findCachedViewById(R.id.rcv_callshow) as RecyclerView).apply {
                layoutManager = verticalLayoutManager
            }
            fragment.callShowAdapter = CallShowAdapter()
            (fragment.findCachedViewById(R.id.rcv_callshow) as RecyclerView).apply {
                adapter = fragment.callShowAdapter
            }

            (fragment.findCachedViewById(R.id.rl_wallpaper_tab) as RelativeLayout).setOnClickListener(
                TabClickListener(0, fragment)
            )
            (fragment.findCachedViewById(R.id.rl_callshow_tab) as RelativeLayout).setOnClickListener(
                TabClickListener(1, fragment)
            )
            // Each control goes through ClickDebouncer.bindClick with an action object that holds
            // a reference to the fragment.
            ClickDebouncer.bindClick(
                fragment.findCachedViewById(R.id.iv_local_video) as ImageView,
                LocalVideoLauncher(fragment)
            )
            ClickDebouncer.bindClick(
                fragment.findCachedViewById(R.id.iv_home_set) as ImageView,
                SettingLauncher(fragment)
            )
            // ll_home_banner is the container that AdBanner.showBanner filled above, and it also
            // opens the ringtone action.
            ClickDebouncer.bindClick(
                fragment.findCachedViewById(R.id.ll_home_banner) as LinearLayout,
                RingtoneLauncher(fragment)
            )
            ClickDebouncer.bindClick(
                fragment.findCachedViewById(R.id.tv_empty) as TextView,
                WallpaperRetryAction(fragment)
            )
            ClickDebouncer.bindClick(
                fragment.findCachedViewById(R.id.tv_callshow_empty) as TextView,
                CallShowRetryAction(fragment)
            )
            (fragment.findCachedViewById(R.id.refreshLayout) as SmartRefreshLayout?)?.setOnRefreshLoadMoreListener(
                CallShowRefreshListener(fragment)
            )
            ClickDebouncer.bindClick(
                fragment.findCachedViewById(R.id.tv_home_cookbook) as TextView,
                CookbookLauncher(fragment)
            )
            // The layout must declare ll_home_mul as a TextView, or this cast throws, even though
            // the id starts with ll_.
            ClickDebouncer.bindClick(
                fragment.findCachedViewById(R.id.ll_home_mul) as TextView,
                MultiCallLauncher(fragment)
            )
            ClickDebouncer.bindClick(
                fragment.findCachedViewById(R.id.tv_home_wish) as TextView,
                CloudWishLauncher(fragment)
            )
            ClickDebouncer.bindClick(
                fragment.findCachedViewById(R.id.tv_home_alarm) as TextView,
                AlarmListLauncher(fragment)
            )
            (fragment.findCachedViewById(R.id.tv_mine_bah) as TextView).paint.flags =
                Paint.UNDERLINE_TEXT_FLAG
            // The line above sets the paint flags to UNDERLINE_TEXT_FLAG alone, so tv_mine_bah is
            // drawn underlined before it is bound.
            ClickDebouncer.bindClick(
                fragment.findCachedViewById(R.id.tv_mine_bah) as TextView,
                IcpRecordLauncher(fragment)
            )
            (fragment.findCachedViewById(R.id.rl_wallpaper_tab) as RelativeLayout).isSelected = true
            (fragment.findCachedViewById(R.id.refreshLayout) as SmartRefreshLayout).setEnableRefresh(false)
            (fragment.findCachedViewById(R.id.refreshLayout) as SmartRefreshLayout).setEnableLoadMore(false)
            // Before this call, the wallpaper tab is marked selected and both pull-to-refresh and
            // load-more are turned off, so the screen starts on the wallpaper list.
            fragment.showWallpaperList(false)
            // The flag is set only after every step above has finished.
            isViewInitialized = true
        }
    }

}
