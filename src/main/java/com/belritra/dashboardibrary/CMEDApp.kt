package com.belritra.dashboardibrary

import android.app.Application

/**
 * Holds what the dashboard library needs from the host app: the application, the statistics API's
 * base URL and the token. An empty base URL means the library's own setting.
 */
object CMEDApp {
    private lateinit var application: Application
    lateinit var baseUrl: String
    lateinit var token: String

    fun init(application: Application, baseUrl: String, token: String) {
        this.application = application
        this.baseUrl = baseUrl.ifEmpty { application.getString(R.string.statistics_base_url) }
        this.token = token
    }

    fun getApp(): Application = application
}
