// Stand-in for the host app's voice wave view (not part of this project; nothing is drawn): keeps whether it waves
// and its colour.
package com.yy.peiwan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var isWaving = false
        private set
    var centerColor = 0
        private set

    fun setWaveStart(start: Boolean) {
        isWaving = start
    }

    fun setWaveCenterColor(color: Int) {
        centerColor = color
    }
}
