package com.belritra.dghs.corona.dashboard

import android.os.Looper
import com.belritra.dashboardibrary.CMEDApp
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import statistics.StatisticsServer
import java.io.File
import java.net.ServerSocket
import java.time.LocalDate

/** A day as the API writes it, daysBack days before today. */
fun day(daysBack: Long): String = LocalDate.now().minusDays(daysBack).toString()

/**
 * Starts the statistics server stand-in on a free port with these rows, and points the app at it.
 */
fun serve(vararg rows: String): File {
    val csv = File.createTempFile("statistics", ".csv")
    writeRows(csv, *rows)
    val port = ServerSocket(0).use { it.localPort }
    StatisticsServer.main(arrayOf(csv.path, port.toString()))
    CMEDApp.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:$port/", "")
    return csv
}

fun writeRows(csv: File, vararg rows: String) =
    csv.writeText("date,labTest,totalConfirmed,totalDeath,recovered\n" + rows.joinToString("\n"))

/** Runs the main looper until the background work that the condition waits on has shown. */
fun waitFor(condition: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
    fail("timed out")
}
