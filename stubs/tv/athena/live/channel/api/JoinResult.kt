// Stand-in for the live SDK's join result (not part of this project).
package tv.athena.live.channel.api

class JoinResult(val joinRes: JoinRes?) {
    class JoinRes(private val success: Boolean) {
        fun isSuccess() = success
    }
}
