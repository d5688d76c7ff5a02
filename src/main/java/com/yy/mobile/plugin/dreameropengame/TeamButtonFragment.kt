/*
 * Shows one button per GameTeam stored in the fragment arguments under "team_list", and on tap
 * asks to join that team in the current channel. The arguments bundle is the single source of the
 * list: newInstance writes it, onCreateView builds buttons from it into the inflated root, and
 * updateButtons rewrites it and rebuilds the buttons in the kept root. A tap without login opens
 * the login half dialog instead. joinTeam runs the request on the IO dispatcher within the
 * fragment's lifecycle scope and shows the outcome as a toast on the main thread.
 */
package com.yy.mobile.plugin.dreameropengame

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.yy.core.auth.IAuthCore
import com.yy.dreamer.opengame.OpenGameApi
import com.yy.dreamer.opengame.danmaku.model.GameTeam
import com.yy.mobile.util.log.KLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.LoginDialogApi
import sdk.AthenaLiveSDK
import servicemanager.ServiceManagerProxy
import toast.ToastUtils
import tv.athena.live.channel.IChannelService

/**
 * 用于显示某个频道内配置的组队相关按钮
 */
internal class TeamButtonFragment : Fragment() {
    /**
     * Root view from onCreateView, kept so updateButtons can rebuild the buttons in place; it is
     * null until the view is created, or when the root is not a ViewGroup.
     */
    private var buttonContainer: ViewGroup? = null

    private fun populateButtons(context: Context, container: ViewGroup?) {
        container?.removeAllViews() // 清除之前的按钮
        // The container has already been cleared, so missing arguments leave it empty; mapNotNull
        // below drops any element that is not a GameTeam.
        val teamList = arguments?.getParcelableArray("team_list") ?: return

        teamList
            .mapNotNull {
                when (it) {
                    is GameTeam -> TeamButtonView(context, it).apply {
                        setOnClickListener {
                            // Login is checked at tap time rather than when the button is built,
                            // so a user who logs in later can join without the buttons being
                            // rebuilt.
                            if (ServiceManagerProxy.getService(IAuthCore::class.java).isLogined()) {
                                joinTeam(teamData)
                            } else {
                                ServiceManagerProxy.getService(LoginDialogApi::class.java).showLoginHalfDialog()
                            }
                        }
                    }
                    else -> null
                }
            }
            .forEach {
                if (container != null) {
                    it.addTo(container)
                }
            }
    }

    private fun joinTeam(teamData: GameTeam) {
        val channelApi =
            AthenaLiveSDK.getService(IChannelService::class.java)?.channelApi ?: return
        // Channel ids are read before launching, so the request targets the channel that is
        // current when the button is tapped.
        val topSid = channelApi.currentChannel.topSid
        val subSid = channelApi.currentChannel.subSid
        lifecycleScope.launch(Dispatchers.IO) {
            val result = AthenaLiveSDK.getService(OpenGameApi::class.java)
                ?.joinTeam(topSid, subSid, teamData) ?: return@launch
            withContext(Dispatchers.Main) {
                if (result.isSuccess) {
                    ToastUtils.showToast("加入组队成功")
                } else {
                    ToastUtils.showToast(result.msg ?: "加入组队失败:${result.result}")
                }
            }
        }
    }

    fun updateButtons(teamList: List<GameTeam>) {
        if (isAdded.not()) {
            KLog.info("[open game] TeamButtonFragment", "updateButtons but not added")
            return
        }
        val oldTeamList = arguments?.getParcelableArray("team_list")?.mapNotNull {
            it as? GameTeam
        }
        // The lists are compared element by element, so a new list with the same teams skips the
        // rebuild; missing arguments give null, which never matches, so the rebuild runs.
        if (oldTeamList == teamList) {
            KLog.info("[open game] TeamButtonFragment", "updateButtons is no change")
            return
        }

        // 同样, 更新参数
        // Stored in arguments so populateButtons and any later view creation read the new list. The
        // bundle is updated in place, since setting arguments throws once the state is saved.
        (arguments ?: Bundle().also { arguments = it }).putParcelableArray("team_list", teamList.toTypedArray())

        // 立即更新界面
        buttonContainer?.let {
            populateButtons(it.context, it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater
            .inflate(R.layout.dog_layout_team_buttons, container, false)
            ?.apply {
                container?.context?.let {
                    populateButtons(it, this as? ViewGroup)
                } ?: KLog.info("[open game] TeamButtonFragment", "container is null")
                buttonContainer = this as? ViewGroup
            }
    }

    companion object Factory {
        fun newInstance(teamList: List<GameTeam>): TeamButtonFragment {
            return TeamButtonFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArray("team_list", teamList.toTypedArray())
                }
            }
        }
    }
}
