// Stand-in for the channel module's chat component (not part of this project): the chat, extra and bottom container
// views that the host gives it, their margins, and the more-action listeners it asks when its menu opens.
package com.yy.mobile.plugin.dreamerchannel.ui.service

import android.view.View
import android.view.ViewGroup
import com.yy.dreamer.bottomsheet.interceptor.MoreActionInterceptor
import java.util.concurrent.CopyOnWriteArrayList

class ChatComponentApi(val chatContainer: View?, val extraContainer: View?, val bottomContainer: View?) {
    private val moreActionListeners = CopyOnWriteArrayList<MoreActionInterceptor>()

    fun addMoreActionListener(listener: MoreActionInterceptor) = moreActionListeners.addIfAbsent(listener)

    fun removeMoreActionListener(listener: MoreActionInterceptor) = moreActionListeners.remove(listener)

    /** The menu's actions of [type], as the listeners add them. */
    fun moreActions(type: Int): MutableList<Any> =
        mutableListOf<Any>().also { actions -> moreActionListeners.forEach { it.handleMoreAction(type, actions) } }

    fun setChatMargins(top: Int, bottom: Int) = setMargins(chatContainer, top, bottom)

    fun setExtraMargins(top: Int) = setMargins(extraContainer, top, null)

    private fun setMargins(view: View?, top: Int, bottom: Int?) {
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = top
        bottom?.let { params.bottomMargin = it }
        view.layoutParams = params
    }
}
