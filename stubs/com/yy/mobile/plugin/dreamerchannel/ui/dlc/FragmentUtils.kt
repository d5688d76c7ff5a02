// Stand-in for the channel module's FragmentUtils (not part of this project): plain fragment transactions.
package com.yy.mobile.plugin.dreamerchannel.ui.dlc

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

object FragmentUtils {
    @JvmStatic fun addFragment(manager: FragmentManager, fragment: Fragment, containerId: Int, allowStateLoss: Boolean) {
        commit(manager.beginTransaction().add(containerId, fragment), allowStateLoss)
    }

    @JvmStatic fun removeFragment(manager: FragmentManager, fragment: Fragment) {
        commit(manager.beginTransaction().remove(fragment), true)
    }

    @JvmStatic fun removeFragmentById(manager: FragmentManager, containerId: Int) {
        manager.findFragmentById(containerId)?.let { removeFragment(manager, it) }
    }

    private fun commit(transaction: FragmentTransaction, allowStateLoss: Boolean) {
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
    }
}
