package com.evraria.lib_network.discory

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Hands each response to onSuccess and a failure's message to onError.
 */
abstract class DefaultObserver<T : Any> : Observer<T> {
    abstract fun onSuccess(response: T)
    abstract fun onError(message: String)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) = onSuccess(t)

    override fun onError(e: Throwable) = onError(e.message ?: e.javaClass.simpleName)

    override fun onComplete() {}
}
