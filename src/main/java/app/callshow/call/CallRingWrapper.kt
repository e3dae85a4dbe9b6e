package app.callshow.call

import com.brivera.localvideo.VideoFeedActivity

/** The feed whose current video the confirmed call show is taken from. */
class CallRingWrapper(val activity: VideoFeedActivity)
