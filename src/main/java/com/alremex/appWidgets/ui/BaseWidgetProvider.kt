/*
 * Base class for the home-screen widgets, whose shared helper builds the tap action that opens a
 * link in an activity.
 */
package com.alremex.appWidgets.ui

import android.app.PendingIntent
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Base of the app's home-screen widgets.
 */
open class BaseWidgetProvider : AppWidgetProvider() {

    companion object {
        /**
         * Opens the given alremex:// link in the app when the widget is tapped.
         */
        fun pendingIntent(context: Context, uri: String): PendingIntent {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            // Intent equality includes the data URI, so request code 0 still gives each link its
            // own PendingIntent.
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        }
    }
}
