// Stand-in for the channel module's avatar frame (not part of this project): keeps the view and the uid it frames.
package com.yy.mobile.plugin.dreamerchannel.ui.service

import com.opensource.svgaplayer.SVGAImageView

class AvatarFrameApi {
    var view: SVGAImageView? = null
        private set
    var uid = 0L
        private set

    fun init(view: SVGAImageView?) {
        this.view = view
    }

    fun setUid(uid: Long) {
        this.uid = uid
    }

    fun release() {
        view = null
    }
}
