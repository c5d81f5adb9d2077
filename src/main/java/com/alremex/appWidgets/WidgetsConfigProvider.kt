/*
 * Gives home-screen widgets their app settings, theme and colours from one shared singleton.
 * Settings arrive as JSON in shared preferences, are parsed with Gson and cached in memory. The
 * theme is parsed once from an embedded JSON literal and kept. The colour helpers choose fixed
 * colours by the theme's isDark flag. backgroundColor reads the cached settings, so appConfig must
 * have run first for a branded colour to see the app type.
 */
package com.alremex.appWidgets

import android.content.Context
import android.graphics.Color
import com.google.gson.GsonBuilder

object WidgetsConfigProvider {

    /**
     * Set on the first appTheme call and never cleared, so the embedded theme is parsed at most
     * once per process.
     */
    private var theme: WidgetsTheme? = null
    /**
     * Only appConfig writes this, and backgroundColor reads it directly, so it stays null there
     * until appConfig has run.
     */
    private var config: WidgetsConfig? = null

    /**
     * Deep-link strings that widgets attach to their tap intents; the one chosen decides which app
     * screen opens.
     */
    object Action {
        const val actionOpenDash = "alremex://widget.dash.open"
        const val actionOpenNutrition = "alremex://widget.nutrition.open"
        const val actionOpenMessenger = "alremex://widget.messenger.open"
        const val actionOpenSteps = "alremex://widget.steps.open"
        const val actionOpenCalories = "alremex://widget.caloric_burn.open"
        const val actionOpenAppt = "alremex://widget.appointment.open"
        const val actionAddWorkout = "alremex://widget.workout.add"
        const val actionAddCardio = "alremex://widget.cardio.add"
        const val actionAddAppt = "alremex://widget.appointment.add"
        const val actionAddMeal = "alremex://widget.meal.open"
        const val actionAddBodyStat = "alremex://widget.body_stats.add"
        const val actionAddClient = "alremex://widget.clients.add"
        const val actionAddCalendar = "alremex://widget.calendar.add"
    }

    /**
     * Fixed ARGB ints parsed when the object is first used; the theme-dependent helpers below
     * choose among them.
     */
    object Colors {
        val defaultBrandColor = Color.parseColor("#4DB4EA")
        val whiteColor = Color.parseColor("#FFFFFF")
        val warningDarkColor = Color.parseColor("#FFFFFF")
        val darkBackgroundColor = Color.parseColor("#121212")
        val lightTextColor = Color.parseColor("#303133")
        val lightSecondaryTextColor = Color.parseColor("#797C80")
    }

    /**
     * Returns the cached settings unless reload is true; then the preference is read and parsed
     * again and the result replaces the cache.
     */
    fun appConfig(context: Context, reload: Boolean = false): WidgetsConfig {
        val cached = config
        if (cached != null && !reload) return cached
        // A missing config_json key falls back to an empty JSON object, so parsing still produces
        // a WidgetsConfig, with its fields left as Gson leaves them.
        val configJson = context.getSharedPreferences("group.com.alremex.examplestudio", Context.MODE_PRIVATE)
            .getString("config_json", "{}") ?: "{}"
        return parseConfig(configJson).also { config = it }
    }

    /**
     * Builds a new Gson on each call and never touches the cache, so callers that want caching go
     * through appConfig.
     */
    fun parseConfig(configJson: String): WidgetsConfig {
        return GsonBuilder().create().fromJson(configJson, WidgetsConfig::class.java)
    }

    fun appTheme(): WidgetsTheme {
        if (theme == null) {
            theme = GsonBuilder().create()
                .fromJson("{\"colorPalette\":{\"red\":\"#C93325\",\"blue\":\"#0078AA\",\"green\":\"#76BD23\",\"yellow\":\"#FFB400\",\"black\":\"#000000\",\"darkGrey\":\"#606366\",\"lightGray\":\"#DAE0E5\"},\"themeColor\":{\"mode\":\"dark\",\"accentColor\":\"#1a1a1a\",\"accentColorDisabled\":\"#8e8e8e\",\"inactiveColor\":\"#8e8e8e\",\"linkColor\":\"#29abe2\"},\"login\":{\"mode\":\"dark\",\"button\":{\"backgroundColor\":\"#29abe2\",\"backgroundColorDisabled\":\"rgba(255, 255, 255, 0.3)\",\"textColor\":\"#ffffff\"}},\"loginSequence\":{\"mode\":\"dark\",\"progressBar\":{\"barColor\":\"#29abe2\"},\"backgroundColor\":\"#1a1a1a\"},\"filterBadge\":{\"backgroundColor\":\"#29abe2\",\"disabledBackgroundColor\":\"#F5F5F5\"},\"notificationBadge\":{\"backgroundColor\":\"#ff5366\",\"disabledBackgroundColor\":\"#A2AAAD\"},\"buttons\":{\"generalColor\":\"#29abe2\",\"generalDisabledColor\":\"#A2AAAD\",\"textColor\":\"#ffffff\"},\"icons\":{\"color\":\"#29abe2\",\"disabledColor\":\"#A2AAAD\"},\"bottomBar\":{\"button\":{\"textColor\":\"#29abe2\"},\"backgroundColor\":\"#F5F5F5\"},\"progressBar\":{\"barColor\":\"#29abe2\"},\"graph\":{\"color\":\"#29abe2\",\"button\":{\"backgroundColor\":\"#29abe2\"}},\"appBar\":{\"mode\":\"dark\",\"backgroundColor\":\"#1a1a1a\",\"button\":{\"textColor\":\"#ffffff\",\"disabledColor\":\"#ADADAD\"},\"title\":{\"textColor\":\"#ffffff\"}},\"summary\":{\"backgroundColor\":\"#1a1a1a\"},\"accomplishment\":{\"badge\":{\"backgroundColor\":\"#1a1a1a\",\"textColor\":\"#373737\"}}}", WidgetsTheme::class.java)
        }
        return theme!!
    }

    /**
     * Dark theme with branded true gives the theme's colour for the cached app type, and dark
     * without branding gives the fixed near-black. A light theme always gives white, whatever
     * branded is.
     */
    fun backgroundColor(branded: Boolean = false): Int {
        return if (appTheme().isDark) {
            if (branded) appTheme().backgroundColor(config?.appType) else Colors.darkBackgroundColor

        } else {
            Colors.whiteColor
        }
    }

    fun textColor(): Int {
        return if (appTheme().isDark) Colors.whiteColor else Colors.lightTextColor
    }

    fun warningTextColor(): Int {
        return if (appTheme().isDark) Colors.warningDarkColor else Colors.lightSecondaryTextColor
    }

    fun keepsLogoColors(): Boolean {
        return true
    }
}
