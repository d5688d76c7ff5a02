// Stand-in for the host app's quick-send click event (not part of this project).
package event

data class QuickSendClickEvent(val propsId: Int, val type: Int, val enabled: Int)
