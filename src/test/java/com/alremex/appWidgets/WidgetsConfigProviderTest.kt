/*
 * Checks under Robolectric that the widget config provider parses config_json from shared
 * preferences, keeps the result until asked to reload, and throws on malformed JSON. It also
 * checks that its colours change with the app type. Each case writes with commit() and then calls
 * appConfig with true, so later reads see the new settings.
 */
package com.alremex.appWidgets

import android.content.Context
import android.graphics.Color
import com.google.gson.JsonSyntaxException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WidgetsConfigProviderTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Same file and key the provider reads, so edits here are what appConfig parses.
     */
    private val prefs = app.getSharedPreferences("group.com.alremex.examplestudio", Context.MODE_PRIVATE)

    @Test
    fun settingsAreReadCachedAndReloaded() {
        // Reloads so the cache holds this test's empty settings, whatever an earlier test left; an
        // empty store gives a regular member with no app type.
        val regular = WidgetsConfigProvider.appConfig(app, true)
        assertFalse(regular.isBasicMember || regular.isTrainer)
        assertNull(regular.appType)

        prefs.edit().putString("config_json", "{\"isTrainer\":true,\"appType\":\"gym\"}").commit()
        // Without the reload flag the earlier object comes back, though the stored JSON has
        // changed.
        assertSame(regular, WidgetsConfigProvider.appConfig(app))
        val trainer = WidgetsConfigProvider.appConfig(app, true)
        assertTrue(trainer.isTrainer)
        assertEquals("gym", trainer.appType)

        prefs.edit().putString("config_json", "{\"isTrainer\":").commit()
        // Malformed JSON passes Gson's exception out of appConfig instead of falling back to a
        // regular member.
        assertThrows(JsonSyntaxException::class.java) { WidgetsConfigProvider.appConfig(app, true) }
    }

    @Test
    fun coloursFollowDarkThemeAndAppType() {
        // No config has been loaded yet in this test, and the expected values are the fixed
        // #121212 background and white text.
        assertEquals(Color.parseColor("#121212"), WidgetsConfigProvider.backgroundColor())
        assertEquals(Color.WHITE, WidgetsConfigProvider.textColor())
        assertEquals(Color.WHITE, WidgetsConfigProvider.warningTextColor())

        WidgetsConfigProvider.appConfig(app, true)
        // A null appType takes the brand-colour branch.
        assertEquals(WidgetsConfigProvider.Colors.defaultBrandColor, WidgetsConfigProvider.backgroundColor(true))
        prefs.edit().putString("config_json", "{\"appType\":\"gym\"}").commit()
        WidgetsConfigProvider.appConfig(app, true)
        // Once an appType is set, the flagged colour leaves the brand default.
        assertEquals(Color.parseColor("#1a1a1a"), WidgetsConfigProvider.backgroundColor(true))
    }
}
