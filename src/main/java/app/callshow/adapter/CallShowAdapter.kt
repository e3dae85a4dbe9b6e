package app.callshow.adapter

import app.video.detail.VideoItemProvider
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.data.model.CallShowResponse

/** The home call-show grid: every row is a video shown by VideoItemProvider. */
class CallShowAdapter : BaseProviderMultiAdapter<CallShowResponse.DataDTO>() {
    init {
        addItemProvider(VideoItemProvider())
    }

    override fun getItemType(data: List<CallShowResponse.DataDTO>, position: Int): Int = 0
}
