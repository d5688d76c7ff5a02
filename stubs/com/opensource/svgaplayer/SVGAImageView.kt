// Stand-in for SVGAPlayer's animated image view (not part of this project): a plain image view.
package com.opensource.svgaplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * In this stub a plain image view that plays nothing, unlike SVGAPlayer's view, which plays SVGA
 * animations.
 */
class SVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
