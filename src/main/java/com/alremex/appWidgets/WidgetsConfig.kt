package com.alremex.appWidgets

/**
 * The settings that the app writes as "config_json". "{}" is a regular member.
 */
class WidgetsConfig(
    val appType: String? = null,
    val isBasicMember: Boolean = false,
    val isTrainer: Boolean = false
)
