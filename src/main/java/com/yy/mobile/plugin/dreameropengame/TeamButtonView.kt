package com.yy.mobile.plugin.dreameropengame

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import com.yy.dreamer.opengame.danmaku.model.GameTeam

/**
 * One team's button: the team's title in its text colour on its background colour.
 */
@SuppressLint("ViewConstructor")
internal class TeamButtonView(context: Context, val teamData: GameTeam) : Button(context) {
    /**
     * The title and colours are read once, at construction. A changed GameTeam needs a new view.
     */
    init {
        text = teamData.title()
        setTextColor(teamData.textColor())
        setBackgroundColor(teamData.bgColor())
    }

    fun addTo(container: ViewGroup) {
        container.addView(this)
    }
}
