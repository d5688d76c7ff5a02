// Stand-in for the host app's audio-volume event (not part of this project).
package audiovolume

data class AudioVolumeEvent(val speakerVolumeInfos: List<SpeakerVolumeInfo>) {
    data class SpeakerVolumeInfo(val uid: Long, val speaking: Int)
}
