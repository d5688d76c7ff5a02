// Stand-in for the DrawableCreator library (not served): its called members build a rounded solid drawable.
package com.noober.background.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

class DrawableCreator {
    class Builder {
        private val drawable = GradientDrawable()

        /** Corner radius in pixels. */
        fun setCornersRadius(radius: Float) = apply { drawable.cornerRadius = radius }

        /** Solid colour. */
        fun setSolidColor(color: Int) = apply { drawable.setColor(color) }

        fun build(): Drawable = drawable
    }
}
