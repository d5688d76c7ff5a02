// Stand-in for the host app's room live info (not part of this project).
package com.yy.core.room.bean

data class RoomSmallLiveInfo(val mTopSid: Long, val mSubSid: Long, val volumeUid: Long)
