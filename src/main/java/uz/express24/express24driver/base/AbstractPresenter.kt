/*
 * Presenter base that gathers Rx subscriptions from launch into one CompositeDisposable;
 * disposeAll and onDestroy both clear it, which disposes them but leaves the container usable for
 * later launches.
 */
package uz.express24.express24driver.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import moxy.MvpPresenter
import moxy.MvpView

abstract class AbstractPresenter<View : MvpView> : MvpPresenter<View>()
{
    private val compositeDisposable = CompositeDisposable()

    fun launch(job: () -> Disposable)
    {
        compositeDisposable.add(job())
    }

    fun disposeAll()
    {
        compositeDisposable.clear()
    }

    override fun onDestroy()
    {
        compositeDisposable.clear()
    }
}
