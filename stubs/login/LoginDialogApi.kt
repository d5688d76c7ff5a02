// Stand-in for the host app's login dialog (not part of this project; sign-in is not rebuilt): counts the requests.
package login

class LoginDialogApi {
    var shown = 0
        private set

    fun showLoginHalfDialog() {
        shown++
    }
}
