// Stand-in for the media SDK's play-status tracker (not part of this project): whether a video plays, set by the host.
package com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus

object VideoPlayStatusEventHandlerImpl {
    var videoPlaying = false

    @JvmStatic fun getInstance() = this

    fun hasVideoPlaying() = videoPlaying
}
