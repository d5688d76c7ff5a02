// Stand-in for the host app's event bus (not part of this project): events posted are delivered to every observer
// of their type.
package com.yy.mobile

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class RxBus {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = subject.onNext(event)

    fun <T> observe(type: Class<T>): Observable<T> = subject.ofType(type)

    /** With [mainThread], events arrive on the main thread. */
    @JvmOverloads
    fun <T> register(type: Class<T>, mainThread: Boolean = false): Observable<T> =
        if (mainThread) observe(type).observeOn(AndroidSchedulers.mainThread()) else observe(type)

    companion object {
        private val default = RxBus()
        @JvmStatic fun getDefault() = default
    }
}
