/*
 * Shows the video qualities of the current stream line in a two-column grid at the bottom of the
 * screen, and lets the user switch quality or jump to a random stream line. onViewCreated
 * registers the dialog as a listener with VideoQualityManager and VideoLineManager, then binds the
 * views and fills the list. onDestroyView removes both listeners. A tap on a quality goes through
 * switchQuality, which checks the network, the login state and whether the level has changed
 * before it asks VideoQualityManager to switch. Callbacks about new qualities or a broken line
 * read the list again from the manager.
 */
package com.yy.mobile.plugin.dreameropengame.dialog

import qualitycallback.VideoQualityChangeListener
import qualitymodel.VideoQuality

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.common.util.AppContextHolder
import com.yy.core.auth.LoginChecker
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.dreameropengame.R
import com.yy.mobile.plugin.dreameropengame.adapter.VideoQualityAdapter
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoquality.VideoQualityManager
import com.yy.mobile.sdkwrapper.flowmanagement.api.line.VideoLineListener
import com.yy.mobile.sdkwrapper.flowmanagement.api.line.VideoLineManager
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.NetworkUtils
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.util.CollectionUtils
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.toast.ToastUtil

import java.util.Random

/**
 * 视频清晰度切换弹窗
 */
class VideoQualityDialog : DreamerBasePopupComponent(), VideoQualityChangeListener, VideoLineListener {

    /**
     * Set by bindViews during onViewCreated and null before that, so every use goes through a safe
     * call.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Created in setupRecyclerView; while it is null, refreshQualities fetches and sorts the list
     * but has no adapter to hand it to.
     */
    private var qualityAdapter: VideoQualityAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //全屏底部弹窗样式
        setStyle(STYLE_NORMAL, R.style.bottomDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Touching outside the window or pressing back closes the dialog.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Window features must be requested before the dialog gets its content, which is why this
        // happens here and not in onViewCreated.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)  //设置无标题内容

        // If the dialog has no window, none of the styling below is applied.
        dialog.window?.let {
            it.setDimAmount(0.2f)
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            it.setWindowAnimations(R.style.DialogAnimBottom)

            it.setGravity(Gravity.BOTTOM)
            it.setBackgroundDrawableResource(R.drawable.base_bg_35323d_top25)

            // Fills the full screen width and takes only the height the content needs, so together
            // with the bottom gravity it sits as a sheet at the bottom edge.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dog_dialog_video_quality, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
        // The listeners are registered before setupRecyclerView runs. A callback that arrives in
        // between reaches refreshQualities while the adapter is still null, and the list is only
        // filled by setupRecyclerView's own refresh.
        VideoQualityManager.getInstance().addVideoQualityChangeListener(this)
        VideoLineManager.getInstance().addVideoLineListener(this)
        bindViews()
        setupRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info(TAG, "onDestroyView")
        // Mirrors the registration in onViewCreated so the managers stop calling a dialog whose
        // views are gone.
        VideoQualityManager.getInstance().removeVideoQualityChangeListener(this)
        VideoLineManager.getInstance().removeVideoLineListener(this)
    }

    private fun setupRecyclerView() {
        qualityAdapter = VideoQualityAdapter()
        //列数
        recyclerView?.layoutManager = GridLayoutManager(context, 2)

        // 设置适配器
        recyclerView?.adapter = qualityAdapter

        // 添加列表装饰
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {})

        // 设置点击事件
        qualityAdapter?.setOnItemClickListener { _, _, position ->
            qualityAdapter?.data?.get(position)?.let {
                // The position indexes the adapter's data, which is the sorted list that
                // refreshQualities last passed to setList.
                switchQuality(it)
            }
        }
        // Initial fill; after this, only the listener callbacks update the list.
        refreshQualities()
    }

    private fun bindViews() {
        // 视频线路可以随机切换
        view?.findViewById<View>(R.id.tv_line)?.setOnClickListener { switchStreamLine() }
        view?.findViewById<View>(R.id.iv_line)?.setOnClickListener { switchStreamLine() }
        // The view is available here because onViewCreated calls this after the fragment's view
        // has been set.
        recyclerView = view?.findViewById(R.id.rv_quality)
    }

    /**
     * 用户切换清晰度操作
     */
    private fun switchQuality(videoQuality: VideoQuality) {
        Logger.infoFormat(TAG, "onclick switch quality, quality: %s", videoQuality)
        // Checks come in order: network, then login for level 4, then an unchanged level. Each
        // failed check returns before any cache or switch call is made.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
            Logger.info(TAG, "onclick switch quality, but network is not available")
            ToastUtil.show("网络不给力")
            return
        }

        // Level 4 needs a login: the dialog requests one with an empty callback and closes without
        // switching.
        if (videoQuality.level == 4 && !LoginHelper.isLogin()) {
            Logger.info(TAG, "no login")
            //需要先登录
            LoginChecker.requestLogin { }
            // dismissAllowingStateLoss closes the dialog even if the fragment state has already
            // been saved.
            YYTaskExecutor.post { dismissAllowingStateLoss() }
            return
        }
        val curLine = VideoQualityManager.getInstance().currentVideoLine
        val curSource = VideoQualityManager.getInstance().currentVideoSource
        val curVideoQuality = VideoQualityManager.getInstance().selectedVideoQuality
        Logger.info(TAG, "switchQuality called, curLine = $curLine, curSource = $curSource, curVideoQuality = ${curVideoQuality.displayName}, expectQuality = ${videoQuality.displayName}")

        // Only levels are compared, so picking the level that is already selected does nothing.
        if (curVideoQuality.level == videoQuality.level) {
            Logger.info(TAG, "curVideoQuality and expectQuality equals, ignore")
            return
        }

        // 缓存选择的清晰度
        VideoQualityManager.getInstance().saveCacheQuality(videoQuality)
        // Keeps the current line and source, so only the quality changes; the choice is cached
        // first.
        VideoQualityManager.getInstance().switchVideoQuality(videoQuality, curLine, curSource)

        // 关闭本弹窗
        YYTaskExecutor.post {
            dismissAllowingStateLoss()
        }
    }

    /**
     * 随机切换流线路
     */
    private fun switchStreamLine() {
        //所有线路信息
        val linesQualities = VideoQualityManager.getInstance().fullQualityVideoLines
        // With no lines there is nothing to pick, so nothing is switched and no toast is shown.
        if (CollectionUtils.isEmpty(linesQualities)) {
            Logger.error(TAG, "linesQualities is empty!!!")
            return
        }
        //当前清晰度
        val lineSize = linesQualities.size
        val quality = VideoQualityManager.getInstance().selectedVideoQuality
        //随机切换流线路
        val newLine = linesQualities[Random().nextInt(lineSize)]
        //当前正在使用的流线路
        val curLine = VideoQualityManager.getInstance().currentVideoLine
        //当前线路源
        val curSource = VideoQualityManager.getInstance().currentVideoSource
        Logger.info(TAG, "switchStreamLine called, quality = $quality, curLine = $curLine, newLine = ${newLine.line}, curSource = $curSource, newSource = ${newLine.source}")
        // When the random pick matches the current line and source, the same success toast is
        // shown but no switch is made.
        if (curLine == newLine.line && curSource == newLine.source) {
            Logger.info(TAG, "line and source equals, ignore!")
            ToastUtil.show("线路切换成功")
            return
        }
        // 切换线路
        VideoQualityManager.getInstance().switchVideoQuality(quality, newLine.line, newLine.source)
        // toast 提示
        ToastUtil.show("线路切换成功")
    }

    /**
     * 刷新清晰度列表
     */
    private fun refreshQualities() {
        // 当前可用清晰度列表
        val qualities = VideoQualityManager.getInstance().qualitiesForCurrentLine
        // On a null or empty list the adapter keeps whatever it showed before.
        if (CollectionUtils.isEmpty(qualities)) {
            Logger.error(TAG, "qualities is null, bug!!!")
            return
        }
        // 清晰度排序
        qualities?.sortWith { first, second ->
            (first?.level ?: 0) - (second?.level ?: 0)
        }
        Logger.infoFormat(TAG, "currentLineName:%s, qualities:%s", VideoQualityManager.getInstance().currentLineName, qualities)
        // sortWith has reordered this same list object in ascending order of level, counting null
        // items as 0; for example, levels 4, 1, 2 become 1, 2, 4.
        qualityAdapter?.setList(qualities)
    }

    override fun onUpdateAvaliableVideoQualities(videoQualities: MutableList<VideoQuality>?) {
        Logger.infoFormat(TAG, "onUpdateAvaliableVideoQualities videoQualities:%s", videoQualities)
        // The list passed in is only logged; the displayed list is always read again from
        // VideoQualityManager.
        refreshQualities()
    }

    override fun onCurrentLineBroken(brokenLine: Int) {
        Logger.infoFormat(TAG, "onCurrentLineBroken brokenLine:%d", brokenLine)
        // A broken line can change which qualities are offered, so the list is rebuilt from the
        // manager.
        refreshQualities()
    }

    companion object {
        private const val TAG = "VideoQualityDialog"
    }

}
