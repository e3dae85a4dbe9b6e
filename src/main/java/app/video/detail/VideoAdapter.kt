/*
 * Binds LocalVideo items to list rows: a rounded cover from the MediaStore mini thumbnail, a
 * duration label and a marker on the row whose content uri matches the stored CallPhoneVideo
 * value. Binding also clears that value when the app is not the default dialer, so then no row
 * shows the marker.
 */
package app.video.detail

import com.xd.callshow.starrysky.R
import android.provider.MediaStore
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.media.model.LocalVideo
import common.util.AppPrefs
import app.callshow.call.DialerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class VideoAdapter:BaseQuickAdapter<LocalVideo,BaseViewHolder>(R.layout.layout_video_item){
    init {
        // A tap on the cover picks the video (LocalVideoActivity's child-click listener).
        addChildClickViewIds(R.id.videoCover)
    }


    override fun convert(holder: BaseViewHolder, item: LocalVideo) {
        //本地视频缩略图，取不到时不加载
        if(item.contentUri!=null){
            val thumbnail = MediaStore.Video.Thumbnails.getThumbnail(context.contentResolver,item.id,MediaStore.Video.Thumbnails.MINI_KIND,null)
            if(thumbnail!=null){
                Glide.with(context).load(thumbnail).transform(RoundedCorners(12)).into(holder.getView<ImageView>(R.id.videoCover))
            }
        }

        // Only the seconds part of the millisecond duration is shown: 75000 ms gives 75 s, then 75
        // % 60 = 15, shown as 00:15.
        var seconds:Int = (item.duration / 1000)%60
        // Pads single digits, so 7 s reads 00:07.
        if(seconds<10){
            holder.setText(R.id.tv_duration, "00:0$seconds")
        }else{
            holder.setText(R.id.tv_duration, "00:$seconds")
        }

        //没有电话权限时清除已设置的来电视频
        if(!DialerUtils.isDefaultDialer(context)){
            AppPrefs.putString("CallPhoneVideo","")
        }

        // Compares the uri's string form with the stored string.
        if("${item.contentUri}".equals(AppPrefs.getString("CallPhoneVideo"))){
            holder.setVisible(R.id.sign_call,true)
        }else{
            holder.setVisible(R.id.sign_call,false)
        }
    }


}
