// Stand-in for the host app's user-info service (not part of this project): answers from the users the host puts
// in its table and fails for an unknown uid.
package userinfo

import com.yy.core.user.bean.ZyUserInfo
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

class UserInfoApi {
    private val users = ConcurrentHashMap<Long, ZyUserInfo>()

    fun putUser(user: ZyUserInfo) {
        users[user.uid] = user
    }

    fun fetchUserInfo(uid: Long): Single<ZyUserInfo> =
        users[uid]?.let { Single.just(it) } ?: Single.error(NoSuchElementException("no user $uid"))
}
