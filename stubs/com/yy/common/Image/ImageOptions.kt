// Stand-in for the host app's image-loading options (not part of this project).
package com.yy.common.Image

class ImageOptions {
    companion object {
        @JvmStatic fun defaultOptions() = ImageOptions()
    }
}
