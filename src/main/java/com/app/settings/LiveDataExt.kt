package com.app.settings

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** Observes only the values that came back: a null result is no success. */
fun <T> LiveData<T>.observeSuccess(owner: LifecycleOwner, onSuccess: (T) -> Unit) {
    observe(owner) { if (it != null) onSuccess(it) }
}
