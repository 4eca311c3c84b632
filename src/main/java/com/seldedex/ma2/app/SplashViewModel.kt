package com.seldedex.ma2.app

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the splash screen's "update check failed" signal across recreation until it is shown.
 */
class SplashViewModel : ViewModel() {

    private val _errorState = MutableLiveData<Pair<Boolean, String?>?>(null)

    /** (true, message) while a failed update check waits to be shown. */
    val errorState: LiveData<Pair<Boolean, String?>?> = _errorState

    /** Signals a failed update check; may be called from any thread. */
    fun onError(message: String) {
        _errorState.postValue(true to message)
    }

    /** Marks the signal as shown. */
    fun fixed() {
        _errorState.value = _errorState.value?.copy(first = false)
    }
}
