/*
 * Draws the small quick-add home-screen widget from the stored app settings and the theme colours.
 * A system update, or a direct call to updateWidget, builds one RemoteViews and sets its tap
 * targets. It applies tints and visibility from the membership and trainer flags, then pushes the
 * result to every placed instance of this provider.
 */
package com.alremex.appWidgets.ui.quickAdd

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.alremex.R
import com.alremex.appWidgets.WidgetsConfigProvider
import com.alremex.appWidgets.extensions.setColorFilter
import com.alremex.appWidgets.extensions.setEnabled
import com.alremex.appWidgets.extensions.setImageAlpha
import com.alremex.appWidgets.ui.BaseWidgetProvider

class WidgetQuickAddSmallProvider : BaseWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // After the base handling, updateWidget redraws every instance, looking up the ids itself
        // rather than using appWidgetIds.
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        updateWidget(context)
    }

    companion object {
        const val WIDGET_ACTION_PLUS: String = "com.alremex.examplestudio.WIDGET_ACTION_PLUS"

        fun updateWidget(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, WidgetQuickAddSmallProvider::class.java)
            val widgetIds = appWidgetManager.getAppWidgetIds(componentName)
            val views = RemoteViews(context.packageName, R.layout.widget_quick_add_small)

            // Loading settings here also fills the provider's cache, which backgroundColor(true)
            // below needs in order to read the app type.
            val config = WidgetsConfigProvider.appConfig(context)
            val isBasicMember = config.isBasicMember

            // Basic members open the dashboard from both tap targets; everyone else opens calendar
            // add.
            val dest = if (isBasicMember) WidgetsConfigProvider.Action.actionOpenDash else WidgetsConfigProvider.Action.actionAddCalendar
            views.setOnClickPendingIntent(R.id.widget_container, pendingIntent(context, dest))
            views.setOnClickPendingIntent(R.id.widget_add_icon, pendingIntent(context, dest))
            views.setColorFilter(R.id.widget_background, WidgetsConfigProvider.backgroundColor(true))
            views.setColorFilter(R.id.widget_add_icon, WidgetsConfigProvider.textColor())
            // keepsLogoColors() returns true, so the logo keeps its layout colour.
            if (!WidgetsConfigProvider.keepsLogoColors()) {
                views.setColorFilter(R.id.widget_logo_icon, WidgetsConfigProvider.textColor())
            }

            val isTrainer = config.isTrainer
            // Trainers see the warning text and lose the add icon and its container; everyone else
            // sees the reverse.
            views.setViewVisibility(R.id.widget_trainer_warning, if (isTrainer) View.VISIBLE else View.GONE)
            views.setTextColor(R.id.widget_trainer_warning, WidgetsConfigProvider.warningTextColor())
            views.setViewVisibility(R.id.widget_add_icon, if (isTrainer) View.GONE else View.VISIBLE)
            views.setViewVisibility(R.id.widget_add_icon_container, if (isTrainer) View.GONE else View.VISIBLE)
            views.setEnabled(R.id.widget_add_icon, !isBasicMember)
            // Basic members get a disabled add icon at half opacity (128 of 255); everyone else
            // gets full opacity.
            views.setImageAlpha(R.id.widget_add_icon, if (isBasicMember) 128 else 255)

            appWidgetManager.updateAppWidget(widgetIds, views)
        }
    }

}
