// Stand-in for the host app's popup base (not part of this project): a DialogFragment.
package com.yy.peiwan.baseui

import androidx.fragment.app.DialogFragment

open class DreamerBasePopupComponent : DialogFragment()
