/*
 * Carries one team button's id, text, background colour and text colour, each nullable, and makes
 * it Parcelable so it can go through a Parcel inside a GameTeam.
 */
package com.yy.dreamer.opengame.danmaku.model

import android.os.Parcel
import android.os.Parcelable

data class TeamButton(
    val buttonId: String? = null,
    val buttonText: String? = null,
    val buttonColor: String? = null,
    val buttonTextColor: String? = null
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match the Parcel constructor, and a null field comes back as null, so a
     * copy read back is equal to the one written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buttonId)
        parcel.writeString(buttonText)
        parcel.writeString(buttonColor)
        parcel.writeString(buttonTextColor)
    }

    /**
     * Android looks the creator up by the name CREATOR when it rebuilds a TeamButton from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<TeamButton> {
        override fun createFromParcel(parcel: Parcel): TeamButton {
            return TeamButton(parcel)
        }

        override fun newArray(size: Int): Array<TeamButton?> {
            return arrayOfNulls(size)
        }
    }
}
