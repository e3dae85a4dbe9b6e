/*
 * Hosts a home-screen fragment with a wallpaper tab and a call-show tab, each shown only when the
 * network is up and replaced by an empty view otherwise. Each time the class is constructed, its
 * init block adds a fixed set of wallpaper entries to the shared WallpaperStore. The wallpaper
 * path splits the store's list between two adapters, and the call-show path passes a
 * CallShowColumnLoader to getCallShow. The adapters and the fragment view must exist before either
 * show method runs. On teardown, onDestroyView cancels the jobs and timers it holds and
 * unregisters the EventBus subscriber whose handler refreshes the call-show list.
 */
package app.callshow.action

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.appmessage.bean.ActionMessage
import com.data.bean.SubCategoryResult
import com.data.model.CallShowResponse
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xd.callshow.starrysky.R

import java.util.Timer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.home.ui.BaseHomeFragment
import app.ui.wallpaper.SelectableAdapter
import app.ui.wallpaper.WallpaperAdapter
import app.ui.wallpaper.WallpaperEntry
import app.ui.wallpaper.WallpaperStore
import app.video.detail.CallShowAdapter
import app.util.ads.getCallShow
import kotlinx.coroutines.Job

import common.util.AppUtils

class CallShowFragment : BaseHomeFragment() {
    var topWallpaperAdapter: WallpaperAdapter? = null
    /**
     * Holds every store entry after the first three, set by showWallpaperList and given to
     * wallpaperAdapter.
     */
    var remainingWallpapers: List<WallpaperEntry>? = null
    /**
     * Holds the first three store entries, set by showWallpaperList and given to
     * topWallpaperAdapter.
     */
    var topWallpapers: List<WallpaperEntry>? = null
    var wallpaperAdapter: SelectableAdapter? = null
    /**
     * Cancelled in onDestroyView when set; no code here assigns it.
     */
    var carouselTimer: Timer? = null
    /**
     * Replaced on each online call to showWallpaperList and cancelled in onDestroyView.
     */
    var refreshTimer: Timer? = null
    /**
     * listJob and pageJob are cancelled through AppUtils.cancel in onDestroyView.
     */
    var listJob: Job? = null
    private var pageJob: Job? = null
    var callShowAdapter: CallShowAdapter? = null
    var page = 0
    var fetchJob: Job? = null
    private var title: String? = null
    var tabIndex: String? = null
    var callShowColumns: MutableList<SubCategoryResult.Data.Col> =
        ArrayList<SubCategoryResult.Data.Col>()
    var dataList: MutableList<CallShowResponse.DataDTO> = ArrayList<CallShowResponse.DataDTO>()

    // Registers the bundled wallpapers with the shared store.
    init {
        // This block runs on every construction of the fragment, so each new instance calls
        // saveWallpaper again for ids 0 through 20, 21 entries in all, each with false as its
        // second argument.
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                0,
                false,
                "https://wallpaper-cdn.example/sgldx/cscz/141.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                1,
                false,
                "https://wallpaper-cdn.example/sgldx/cscz/168.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                2,
                false,
                "https://wallpaper-cdn.example/sgldx/cscz/176.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                3,
                false,
                "https://wallpaper-cdn.example/sgldx/cscz/177.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                4,
                false,
                "https://wallpaper-cdn.example/sgldx/cscz/182.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                5,
                false,
                "https://wallpaper-cdn.example/sgldx/cscz/185.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                6,
                false,
                "https://wallpaper-cdn.example/sgldx/cscz/189.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                7,
                false,
                "https://wallpaper-cdn.example/sgldx/cscz/190.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                8,
                false,
                "https://wallpaper-cdn.example/sgldx/cscz/191.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                9,
                false,
                "https://wallpaper-cdn.example/sgldx/cscz/200.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                10,
                false,
                "https://wallpaper-cdn.example/sgldx/dwbz/106.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                11,
                false,
                "https://wallpaper-cdn.example/sgldx/dwbz/115.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                12,
                false,
                "https://wallpaper-cdn.example/sgldx/dwbz/123.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                13,
                false,
                "https://wallpaper-cdn.example/sgldx/dwbz/133.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                14,
                false,
                "https://wallpaper-cdn.example/sgldx/dwbz/153.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                15,
                false,
                "https://wallpaper-cdn.example/sgldx/dwbz/165.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                16,
                false,
                "https://wallpaper-cdn.example/sgldx/dwbz/166.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                17,
                false,
                "https://wallpaper-cdn.example/sgldx/dwbz/173.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                18,
                false,
                "https://wallpaper-cdn.example/sgldx/dwbz/198.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                19,
                false,
                "https://wallpaper-cdn.example/sgldx/qxhh/122.jpg"
            )
        )
        WallpaperStore.saveWallpaper(
            WallpaperEntry(
                20,
                false,
                "https://wallpaper-cdn.example/sgldx/qxhh/128.jpg"
            )
        )
    }

    /** The views looked up by id, kept until the view is destroyed. */
    var findViewCache: HashMap<Int, View>? = null

    /**
     * Creates the map on first use, then returns a cached view on a hit. On a miss it searches the
     * fragment's current view and caches only non-null results, so it returns null while no view
     * exists.
     */
    fun findCachedViewById(id: Int): View? {
        val cache = findViewCache ?: HashMap<Int, View>().also { findViewCache = it }
        return cache[id] ?: view?.findViewById<View>(id)?.also { cache[id] = it }
    }

    /**
     * The super call runs first, then the listJob and pageJob coroutines and both timers are
     * stopped, so no work outlives the view. Last, the fragment stops receiving EventBus messages.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (listJob != null) {
            AppUtils.cancel(listJob!!)
        }
        if (pageJob != null) {
            AppUtils.cancel(pageJob!!)
        }
        if(carouselTimer != null) {
            carouselTimer!!.cancel()
        }
        if(refreshTimer != null) {
            refreshTimer!!.cancel()
        }
        EventBus.getDefault().unregister(this)
    }
    /**
     * Runs on the main thread because it touches the RecyclerView adapter. It ignores every
     * message except "setCallPhone", which rebinds the whole call-show list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActionMessage) {
        if(event.message=="setCallPhone"){
            callShowAdapter?.notifyDataSetChanged()
        }
    }

    companion object {
        @JvmStatic
        fun resetTabs(fragment: CallShowFragment) {
            // Returns both tabs to an unselected state: pull-to-refresh and load-more are switched
            // off, both tab bodies are hidden, both headers are deselected, their labels are set
            // to the normal tab colour and both indicator images are made invisible. requireView
            // throws if the fragment has no view.
            fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
            fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            fragment.requireView().findViewById<RelativeLayout>(R.id.rl_tab1).visibility = View.GONE
            fragment.requireView().findViewById<LinearLayout>(R.id.ll_tab2).visibility = View.GONE
            fragment.requireView().findViewById<RelativeLayout>(R.id.rl_wallpaper_tab).isSelected = false
            fragment.requireView().findViewById<RelativeLayout>(R.id.rl_callshow_tab).isSelected = false
            fragment.requireView().findViewById<TextView>(R.id.tv_wallpaper_tab).setTextColor(fragment.resources.getColor(R.color.tab_text_normal))
            fragment.requireView().findViewById<TextView>(R.id.tv_callshow_tab).setTextColor(fragment.resources.getColor(R.color.tab_text_normal))
            fragment.requireView().findViewById<ImageView>(R.id.iv_wallpaper_tab).visibility = View.INVISIBLE
            fragment.requireView().findViewById<ImageView>(R.id.iv_callshow_tab).visibility = View.INVISIBLE

        }
        @JvmStatic
        fun requestWallpaperList(fragment: CallShowFragment, isShowNoNetError: Boolean?) {
            fragment.showWallpaperList(isShowNoNetError)
        }
        @JvmStatic
        fun requestCallShowList(fragment: CallShowFragment, isShowNoNetError: Boolean?) {
            fragment.showCallShowList(isShowNoNetError)
        }
    }



    /**
     * When online, it shows the list, hides the empty state and starts loading with a
     * CallShowColumnLoader bound to this fragment. When offline, it swaps in the empty state and
     * ends any refresh or load-more in progress, so the refresh layout's spinner stops.
     */
    fun showCallShowList(isShowNoNetError: Boolean? = false) {
        if (AppUtils.isNetworkAvailable()) {
            requireView().findViewById<RecyclerView>(R.id.rcv_callshow).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_callshow_empty).visibility = View.GONE
            getCallShow(CallShowColumnLoader(this))
        } else {
            requireView().findViewById<RecyclerView>(R.id.rcv_callshow).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_callshow_empty).visibility = View.VISIBLE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            // The toast is shown only when the caller passes true; false keeps the offline switch
            // silent, for example during a background reload.
            if(isShowNoNetError!!){
                Toast.makeText(requireContext(),"请检查网络是否连接!",Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Unlike showCallShowList, this has no default for the flag, so callers must pass it.
     */
    fun showWallpaperList(isShowNoNetError: Boolean?) {
        if (AppUtils.isNetworkAvailable()) {
            requireView().findViewById<LinearLayout>(R.id.ll_wallpaper).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            val defaultWallpaperList = WallpaperStore.getWallpaperList()
            // subList(0, 3) needs at least three entries or it throws IndexOutOfBoundsException.
            // If the store holds only the 21 entries from init, the top row gets indices 0 to 2
            // and remainingWallpapers gets indices 3 to 20, which is 18 entries.
            topWallpapers = defaultWallpaperList.subList(0, 3)
            remainingWallpapers = defaultWallpaperList.subList(3, defaultWallpaperList.size)
            // Both adapters are unwrapped with !!, so they must be assigned before this runs
            // online, or a NullPointerException follows.
            topWallpaperAdapter!!.setList(topWallpapers)
            wallpaperAdapter!!.setList(remainingWallpapers)
            // java.util.Timer starts its own thread, and onDestroyView cancels only the instance
            // this field holds, so the one it replaces is cancelled here.
            refreshTimer?.cancel()
            refreshTimer = Timer()
        } else {
            // The offline branch only swaps the wallpaper area for the empty view. It leaves
            // refreshTimer and both adapters' contents as they were.
            requireView().findViewById<LinearLayout>(R.id.ll_wallpaper).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
            if(isShowNoNetError!!){
                Toast.makeText(requireContext(),"请检查网络是否连接!",Toast.LENGTH_SHORT).show()
            }
        }
    }
}
