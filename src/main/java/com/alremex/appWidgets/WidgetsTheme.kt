/*
 * Holds the mode and accent colour from the app's theme JSON. isDark checks the mode for "dark",
 * and backgroundColor uses the accent colour only once an app type is set.
 */
package com.alremex.appWidgets

import android.graphics.Color

/**
 * The parts of the app's theme JSON that the widgets use.
 */
class WidgetsTheme(val themeColor: ThemeColor? = null) {

    class ThemeColor(val mode: String? = null, val accentColor: String? = null)

    val isDark: Boolean
        get() = themeColor?.mode == "dark"

    /**
     * The accent colour once the app type is known, the default brand colour before.
     */
    fun backgroundColor(appType: String?): Int {
        return if (appType == null) WidgetsConfigProvider.Colors.defaultBrandColor else Color.parseColor(themeColor?.accentColor)
    }
}
