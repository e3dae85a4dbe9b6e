package core.data

import androidx.lifecycle.MutableLiveData

/**
 * An observable value for a screen's ViewModel: update() sets it on the main thread.
 */
class StateLiveData<T> : MutableLiveData<T>() {
    fun update(value: T?) {
        setValue(value)
    }
}
