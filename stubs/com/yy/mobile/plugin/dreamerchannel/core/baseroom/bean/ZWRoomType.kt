// Stand-in for the channel module's room types (not part of this project).
package com.yy.mobile.plugin.dreamerchannel.core.baseroom.bean

enum class ZWRoomType { LOVE }
