// Stand-in for the host app's ToastUtils (not part of this project): an Android toast.
package toast

import com.yy.peiwan.baseui.widget.toast.ToastUtil

object ToastUtils {
    @JvmStatic fun showToast(text: String) = ToastUtil.show(text)
}
