/*
 * Binds each call-show video entry to a recycler row: it loads the entry's preview image with
 * 12-pixel rounded corners, sets its title, and shows a check mark when the entry's downloaded
 * video path equals the path stored under the "CallPhoneVideo" preference. Before that comparison,
 * the stored path is cleared whenever the app is not the default dialer, so in that case no row is
 * marked.
 */
package app.video.detail

import com.xd.callshow.starrysky.R
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.CallShowResponse

import common.util.AppPrefs

import app.callshow.call.DialerUtils
import app.image.loader.ImageLoader
import app.download.task.DownloadHelper
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import app.common.adapter.recycler.base.BaseAdapter

class CallShowAdapter : BaseAdapter<CallShowResponse.DataDTO>(R.layout.vv_item_video) {


    override fun convert(helper: BaseViewHolder, item: CallShowResponse.DataDTO) {
        item.apply {
            var video_pv = helper.getView<ImageView>(R.id.video_pv)
            // With an empty or null preview URL no load is started, and the image view is left as
            // it is.
            if (!TextUtils.isEmpty(pvurl)) {
                val request = ImageLoader.getInstance().load(pvurl)
                request.transform(RoundedCorners(12))
                request.into(video_pv, null)
            }
            if (!TextUtils.isEmpty(nm)) {
                helper.setText(R.id.tv_title, nm)
            }
            // Reset the stored video when the check on the context fails
            if (!DialerUtils.isDefaultDialer(context)) {
                AppPrefs.putString("CallPhoneVideo", "")
            }
            // Mark the item whose video is the stored one
            if (DownloadHelper.getVideoPath(url) == AppPrefs.getString(
                    "CallPhoneVideo"
                )){
                helper.setVisible(R.id.iv_check,true)
            }else{
                helper.setVisible(R.id.iv_check,false)
            }
        }

    }
}
