// Stand-in for the host app's compere event (not part of this project).
package compere

import com.yy.core.room.bean.RoomSmallLiveInfo

data class CompereStateEvent(val liveInfo: RoomSmallLiveInfo?)
