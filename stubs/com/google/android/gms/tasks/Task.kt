// Stand-in for Play services' Task (not served here): a result that is complete when it is made.
package com.google.android.gms.tasks

class Task<T>(val result: T) {
    val isComplete = true

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }
}

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
