/*
 * Holds one team entry for a game (serial, round and an optional button) and gives the button's
 * text and colours with fallbacks. As a Parcelable, the parcel constructor and writeToParcel must
 * handle the three fields in the same order.
 */
package com.yy.dreamer.opengame.danmaku.model

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt
import com.yy.peiwan.util.ColorUtils

data class GameTeam(
    val gameSerial: String? = null,
    val gameRound: String? = null,
    val button: TeamButton?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(
            TeamButton::class.java.classLoader
        )
    )

    fun title(): String = button?.buttonText ?: ""

    @ColorInt
    fun bgColor(): Int = ColorUtils.parseColor(button?.buttonColor, Color.BLUE)

    @ColorInt
    fun textColor(): Int = ColorUtils.parseColor(button?.buttonTextColor, Color.WHITE)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gameSerial)
        parcel.writeString(gameRound)
        parcel.writeParcelable(button, flags)
    }

    companion object CREATOR : Parcelable.Creator<GameTeam> {
        override fun createFromParcel(parcel: Parcel): GameTeam {
            return GameTeam(parcel)
        }

        override fun newArray(size: Int): Array<GameTeam?> {
            return arrayOfNulls(size)
        }
    }

}
