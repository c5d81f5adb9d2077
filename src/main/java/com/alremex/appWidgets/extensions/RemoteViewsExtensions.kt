/*
 * Gives RemoteViews shortcuts that call setColorFilter, setEnabled and setImageAlpha by method
 * name on the widget's view when the host applies them.
 */
package com.alremex.appWidgets.extensions

import android.widget.RemoteViews

fun RemoteViews.setColorFilter(viewId: Int, color: Int) = setInt(viewId, "setColorFilter", color)

fun RemoteViews.setEnabled(viewId: Int, enabled: Boolean) = setBoolean(viewId, "setEnabled", enabled)

fun RemoteViews.setImageAlpha(viewId: Int, alpha: Int) = setInt(viewId, "setImageAlpha", alpha)
