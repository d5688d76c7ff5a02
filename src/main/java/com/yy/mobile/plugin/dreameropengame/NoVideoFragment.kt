/*
 * Shows the room's compere (avatar, nickname, gender tag and speaking wave) while there is no
 * video, and hides its whole root view whenever video is reported. onActivityCreated sets up RxBus
 * subscriptions for compere changes and audio volume, a video-count listener and a delayed first
 * compere refresh. applyCompereView records the current compere uid as a tag on compereContainer
 * and starts a user-info fetch that ends in showCompereView. The volume stream reads that tag to
 * drive the wave, and onDestroyView undoes each registration.
 */
package com.yy.mobile.plugin.dreameropengame

import moreaction.MoreActionInterceptor
import compere.CompereStateEvent
import userinfo.UserInfoApi
import audiovolume.AudioVolumeEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.opensource.svgaplayer.SVGAImageView
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageOptions
import com.yy.core.room.bean.RoomSmallLiveInfo
import com.yy.core.user.bean.ZyUserInfo
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.dreamerchannel.core.api.IChannelRoomApi
import com.yy.mobile.plugin.dreamerchannel.ui.service.AvatarFrameApi
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.widget.WaveView
import service.ServiceLocator
import liveroom.LiveRoomHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import tv.athena.live.api.IYYViewerComponentApi
import tv.athena.live.api.liveinfo.listener.AbsVideoCountChangeListener
import tv.athena.live.channel.IChannelService

class NoVideoFragment : Fragment() {
    private var compereWaveView: WaveView? = null
    private var compereContainer: View? = null
    private var noCompereContainer: View? = null
    private var compereAvatarView: ImageView? = null
    private var compereNickView: TextView? = null
    private var compereTagView: TextView? = null
    /**
     * Holds the two RxBus subscriptions; resubscribe recreates it and onDestroyView disposes it.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Holds the user-info fetch for the latest compere, replaced on each applyCompereView call so
     * only the newest uid's result can reach the views.
     */
    private var compereDisposable: Disposable? = null
    val cachedItems: MutableMap<Any, Any> = mutableMapOf()

    /**
     * Any positive count hides the fragment, and zero shows it again.
     */
    private val videoCountListener = object : AbsVideoCountChangeListener() {
        override fun onVideoCountChange(videoCount: Int) {
            Logger.info(TAG, "onVideoCountChange:$videoCount")
            toggleView(videoCount > 0)
        }
    }

    /**
     * Posted 500 ms after setup to refresh from the room's current live info; applyCompereView
     * cancels it, so a compere event that arrives earlier takes priority.
     */
    private val refreshCompereRunnable: Runnable = Runnable {
        refreshCompere()
    }

    private fun refreshCompere() {
        val liveInfo = CoreApiManager.getInstance().getApi(IChannelRoomApi::class.java).loveRoomSmallLiveInfo
        // A null live info counts as uid 0, which shows the no-compere state.
        applyCompereView(liveInfo?.volumeUid ?: 0L)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dog_layout_no_video_container, container, false)
        // Both containers start hidden until a uid is applied, so neither state shows before there
        // is data.
        compereContainer = root.findViewById<View>(R.id.compere_container)?.also { it.visibility = View.GONE }
        noCompereContainer = root.findViewById<View>(R.id.no_compere_container)?.also { it.visibility = View.GONE }
        compereNickView = root.findViewById(R.id.compere_nick)
        compereTagView = root.findViewById(R.id.compere_tag)
        compereAvatarView = root.findViewById(R.id.img_compere)
        compereWaveView = root.findViewById(R.id.compere_wave)
        val avatarFrameView = root.findViewById<SVGAImageView>(R.id.yylove_guest_avatar_frame)
        DartsApi.getDartsNullable(AvatarFrameApi::class.java)?.init(avatarFrameView)
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        resubscribe()
        LiveRoomHolder.getRoom().getLiveRoomComponentApi(IYYViewerComponentApi::class.java).liveInfoApi.let { liveInfoApi ->
            liveInfoApi.addVideoCountChangeListener(videoCountListener)
            Logger.debug(TAG, "video count:" + liveInfoApi.getVideoCount())
            // Sets the starting visibility; later changes arrive through videoCountListener.
            toggleView(liveInfoApi.hasVideo())
        }
        view?.postDelayed(refreshCompereRunnable, 500)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a pending refresh from running against views that are being torn down.
        view?.removeCallbacks(refreshCompereRunnable)
        compereWaveView?.setWaveStart(false)
        LiveRoomHolder.getRoom().getLiveRoomComponentApi(IYYViewerComponentApi::class.java).liveInfoApi.removeVideoCountChangeListener(videoCountListener)
        disposables?.dispose()
        // Keeps a late user-info response from touching the destroyed views.
        compereDisposable?.dispose()
        DartsApi.getDartsNullable(AvatarFrameApi::class.java)?.release()
        clearCache()
    }

    private fun resubscribe() {
        // Earlier subscriptions are disposed first, so repeated setup does not stack duplicate
        // handlers.
        disposables?.dispose()
        disposables = CompositeDisposable()
        listenCompereState()
        listenAudioVolume()
    }

    private fun listenCompereState() {
        // Events for other channels are dropped, then only the last event of each 500 ms burst is
        // applied on the main thread. For example, three changes 100 ms apart give one
        // applyCompereView call with the third uid.
        disposables?.add(
            RxBus.getDefault().register(CompereStateEvent::class.java)
                .filter { isLiveInfoInCurrentChannel(it.liveInfo) }
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Logger.info(TAG, "listenCompereState $it")
                        applyCompereView(it.liveInfo?.volumeUid ?: 0L)
                    },
                    {
                        // After an error the stream ends, so compere changes are no longer
                        // followed until resubscribe runs.
                        Logger.warn(TAG, "listenCompereState $it")
                    }
                )
        )
    }

    /**
     * A null liveInfo or no current channel gives false. A channel topSid of 0 accepts any live
     * info; otherwise both ids must match, e.g. channel 100/200 accepts 100/200 but rejects
     * 100/201.
     */
    private fun isLiveInfoInCurrentChannel(liveInfo: RoomSmallLiveInfo?): Boolean {
        if (liveInfo != null) {
            val channelInfo = ServiceLocator.getService(IChannelService::class.java)?.channelApi?.getCurrentChannel()
            if (channelInfo != null) {
                Logger.warn(TAG, "${liveInfo.mTopSid} == ${channelInfo.topSid} && ${liveInfo.mSubSid} == ${channelInfo.subSid}")
                if (channelInfo.topSid == 0L || liveInfo.mTopSid == channelInfo.topSid && liveInfo.mSubSid == channelInfo.subSid) {
                    return true
                }
            }
        }
        return false
    }

    private fun listenAudioVolume() {
        // distinctUntilChanged calls setWaveStart only when the speaking state flips, not on every
        // volume event.
        disposables?.add(
            RxBus.getDefault().register(AudioVolumeEvent::class.java)
                .map {
                    var isCompereSpeaking = false
                    // Reads the uid that applyCompereView stored; a missing or non-Long tag reads
                    // as 0, which means nobody is treated as speaking.
                    val currentCompereUid = compereContainer?.getTag(R.id.compere_container) as? Long ?: 0L
                    if (currentCompereUid != 0L) {
                        // With tag uid 42, an event holding uid 42 with speaking 1 maps to true;
                        // an event without uid 42 maps to false.
                        val speakerVolumeInfo = it.speakerVolumeInfos.find { info -> info.uid == currentCompereUid }
                        isCompereSpeaking = (speakerVolumeInfo?.speaking ?: 0) != 0
                    }
                    isCompereSpeaking
                }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe (
                    {
                        Logger.debug(TAG, "listenAudioVolume setWaveStart $it")
                        compereWaveView?.setWaveStart(it)
                    },
                    {
                        Logger.warn(TAG, "listenAudioVolume $it")
                        // Stops the wave, since the volume stream ends after this error.
                        compereWaveView?.setWaveStart(false)
                    }
                )
        )
    }


    private fun applyCompereView(currentCompereUid: Long) {
        Logger.info(TAG, "applyCompereView uid:$currentCompereUid")
        // Cancels the delayed first refresh so it cannot overwrite a compere already applied from
        // an event.
        view?.removeCallbacks(refreshCompereRunnable)
        // Drops the previous fetch so an older uid's user info cannot arrive after a newer one and
        // show the wrong compere.
        compereDisposable?.dispose()
        // Stored even when 0, so the volume stream stops treating anyone as the compere.
        compereContainer?.setTag(R.id.compere_container, currentCompereUid)

        if (currentCompereUid == 0L) {
            noCompereContainer?.visibility = View.VISIBLE
            compereContainer?.visibility = View.GONE
        } else {
            // If UserInfoApi is unavailable, nothing is fetched and the containers keep their
            // current visibility.
            DartsApi.getDartsNullable(UserInfoApi::class.java)?.fetchUserInfo(currentCompereUid)?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                            {
                                Logger.info(TAG, "getUserInfo:$currentCompereUid $it")
                                showCompereView(it)
                            },
                            {
                                Logger.warn(TAG, "getUserInfo:$currentCompereUid $it")
                                // A failed fetch falls back to the no-compere state.
                                noCompereContainer?.visibility = View.VISIBLE
                                compereContainer?.visibility = View.GONE
                            }
                    )?.let { disposable -> compereDisposable = disposable }
        }
    }

    private fun showCompereView(user: ZyUserInfo) {
        // The uid is read again from the room instead of taken from the fetched user, so a compere
        // who left in the meantime leads to the no-compere state; a mismatch is only logged.
        val liveInfo = CoreApiManager.getInstance().getApi(IChannelRoomApi::class.java).loveRoomSmallLiveInfo
        val currentCompereUid = liveInfo?.volumeUid ?: 0L
        if (currentCompereUid != 0L) {
            Logger.info(TAG, "showCompereView user:${user.nick}")
            if (user.uid != currentCompereUid) {
                Logger.warn(TAG, "currentCompereUid:$currentCompereUid but user info:${user.uid}")
            }
            noCompereContainer?.visibility = View.GONE
            compereContainer?.visibility = View.VISIBLE
            compereAvatarView?.let {
                // 2131230950: placeholder drawable
                with(KtExtentionsUtil) {
                    it.loadImage(user.avatar, ImageOptions.defaultOptions(), 2131230950)
                }
            }
            compereNickView?.text = user.nick
            // With no colour for the gender, the wave keeps its own centre colour.
            val waveColorRes = DartsApi.getDartsNullable(MoreActionInterceptor::class.java)?.getGenderWaveColorRes(user.gender)?.takeIf { it != 0 }
            if (waveColorRes != null) context?.let {
                compereWaveView?.setWaveCenterColor(ContextCompat.getColor(it, waveColorRes))
            }
            // The gender value becomes the background's drawable level, so a level-aware
            // background picks its look from it.
            compereTagView?.background?.level = user.gender
        } else {
            noCompereContainer?.visibility = View.VISIBLE
            compereContainer?.visibility = View.GONE
        }
        // Runs in both branches, so the avatar frame receives uid 0 when there is no compere.
        DartsApi.getDartsNullable(AvatarFrameApi::class.java)?.setUid(currentCompereUid)
    }

    private fun toggleView(hasVideo: Boolean) {
        Logger.info(TAG, "toggleView hasVideo:$hasVideo")
        if (hasVideo) {
            hideContainer()
        } else {
            showContainer()
        }
    }

    private fun hideContainer() {
        // Hides the fragment's whole root view, not only the compere containers.
        view?.visibility = View.GONE
    }

    private fun showContainer() {
        view?.visibility = View.VISIBLE
    }

    fun clearCache() {
        cachedItems.clear()
    }

    companion object {
        const val TAG = "[open game] NoVideoFragment"
    }
}
