/*
 * Drives the small quick-add widget through Robolectric's shadow AppWidgetManager. Each case
 * writes config_json, reloads the provider's cached config, creates a widget so the registered
 * provider draws it, and inspects the inflated view. Taps are checked by reading the link of the
 * activity the click would start.
 */
package com.alremex.appWidgets.ui.quickAdd

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alremex.R
import com.alremex.appWidgets.WidgetsConfigProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetQuickAddSmallProviderTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow lets the test create widgets and read back the views built from the provider's
     * RemoteViews.
     */
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))

    /** The provider that the manifest registers for the home screen's updates. */
    private val provider = Class.forName(app.packageManager.queryBroadcastReceivers(
        Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.packageName), 0).single().activityInfo.name)
        .asSubclass(AppWidgetProvider::class.java)

    private fun configure(json: String) {
        app.getSharedPreferences("group.com.alremex.examplestudio", Context.MODE_PRIVATE).edit()
            .putString("config_json", json).commit()
        // Reload, or the next draw would use the settings cached before this write.
        WidgetsConfigProvider.appConfig(app, true)
    }

    private fun place(json: String): View {
        configure(json)
        // createWidget runs the provider's update for the new id; getViewFor returns the view as
        // applied.
        return widgets.getViewFor(widgets.createWidget(provider, R.layout.widget_quick_add_small))
    }

    private fun tap(view: View, id: Int): String {
        view.requireViewById<View>(id).performClick()
        // Robolectric records the started activity instead of launching it, so its intent can be
        // inspected.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Fails the test if the intent carries no link.
        return intent.dataString!!
    }

    @Test
    fun placingDrawsEachMemberKind() {
        val regular = place("{}")
        val icon = regular.requireViewById<ImageView>(R.id.widget_add_icon)
        assertTrue(icon.isEnabled)
        // A regular member's icon is enabled and fully opaque (255 of 255).
        assertEquals(255, icon.imageAlpha)
        assertEquals(View.GONE, regular.requireViewById<View>(R.id.widget_trainer_warning).visibility)

        val basic = place("{\"isBasicMember\":true}").requireViewById<ImageView>(R.id.widget_add_icon)
        assertFalse(basic.isEnabled)
        // A basic member's icon is disabled and drawn at about half opacity.
        assertEquals(128, basic.imageAlpha)

        val trainer = place("{\"isTrainer\":true}")
        val warning = trainer.requireViewById<TextView>(R.id.widget_trainer_warning)
        assertEquals(View.VISIBLE, warning.visibility)
        assertEquals(WidgetsConfigProvider.warningTextColor(), warning.currentTextColor)
        assertEquals(View.GONE, trainer.requireViewById<View>(R.id.widget_add_icon).visibility)
        // The trainer view hides both the icon and its container, leaving only the warning.
        assertEquals(View.GONE, trainer.requireViewById<View>(R.id.widget_add_icon_container).visibility)
    }

    @Test
    fun tapOpensCalendarAddOrDashboardForBasicMember() {
        val regular = place("{}")
        assertEquals(WidgetsConfigProvider.Action.actionAddCalendar, tap(regular, R.id.widget_container))
        // The whole widget and the icon both lead to the calendar add link.
        assertEquals(WidgetsConfigProvider.Action.actionAddCalendar, tap(regular, R.id.widget_add_icon))
        assertEquals(WidgetsConfigProvider.Action.actionOpenDash, tap(place("{\"isBasicMember\":true}"), R.id.widget_container))
    }

    @Test
    fun redrawAfterSettingsChangeShowsNewKind() {
        configure("{}")
        // The widget is first drawn as a regular member, so its warning starts hidden.
        val id = widgets.createWidget(provider, R.layout.widget_quick_add_small)
        configure("{\"isTrainer\":true}")
        // updateWidget redraws widgets already placed; the same id is then read back without
        // creating another.
        WidgetQuickAddSmallProvider.updateWidget(app)
        assertEquals(View.VISIBLE, widgets.getViewFor(id).requireViewById<View>(R.id.widget_trainer_warning).visibility)
    }
}
