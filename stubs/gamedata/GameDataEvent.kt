// Stand-in for the host app's emotion-keyboard event (not part of this project).
package gamedata

data class GameDataEvent(val show: Boolean, val keyboardHeight: Int)
