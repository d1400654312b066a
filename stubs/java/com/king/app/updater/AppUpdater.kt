// Stand-in for the AppUpdater library's AppUpdater: downloads the file at url with the system DownloadManager.
package com.king.app.updater

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

class AppUpdater(private val context: Context, private val url: String) {

    fun start() {
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.lastPathSegment)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
