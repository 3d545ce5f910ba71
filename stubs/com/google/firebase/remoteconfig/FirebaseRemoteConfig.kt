// Stand-in for Firebase Remote Config, a Google service that isn't served here. Values are
// published to it with publish(), as the console would; fetch() takes the published values and
// activate() makes them the ones that are read. A key with no active value reads its default.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task

class FirebaseRemoteConfig private constructor() {
    private var defaults = mapOf<String, Any>()
    private var fetched = mapOf<String, Any>()
    private var active = mapOf<String, Any>()

    fun setDefaults(defaults: Map<String, Any>) {
        this.defaults = HashMap(defaults)
    }

    /** The cache is never older than minimumFetchIntervalInSeconds here: each fetch takes the published values. */
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> {
        fetched = published
        return Task(null)
    }

    fun activate(): Task<Boolean> {
        val changed = active != fetched
        active = fetched
        return Task(changed)
    }

    fun getBoolean(key: String): Boolean = value(key).toBoolean()

    fun getString(key: String): String = value(key)

    private fun value(key: String): String = (active[key] ?: defaults[key] ?: "").toString()

    companion object {
        private val instance = FirebaseRemoteConfig()
        private var published = mapOf<String, Any>()

        fun getInstance(): FirebaseRemoteConfig = instance

        /** Publishes the values the next fetch takes, in place of any published before. */
        fun publish(values: Map<String, Any>) {
            published = HashMap(values)
        }
    }
}
