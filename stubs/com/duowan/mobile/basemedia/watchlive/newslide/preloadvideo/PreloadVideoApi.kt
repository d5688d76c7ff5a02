// Stand-in for the host app's preload-video API (not part of this project): whether mixed play is on, set by the host.
package com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo

class PreloadVideoApi {
    var isMixPlay = false
}
