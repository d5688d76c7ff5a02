// Stand-ins for the media SDK's quality models (not part of this project).
package qualitymodel

data class VideoQuality(val level: Int, val label: String) {
    val displayName: String get() = label
}

data class VideoLine(val line: Int, val source: Int, val qualities: List<VideoQuality>)
