/*
 * Reads the current VPN settings from the settings repository when invoked.
 */
package settings

import configuration.SettingsRepository

class GetVpnSettingsUseCase(private val settings: SettingsRepository) {
    operator fun invoke(): VpnSettings = settings.vpnSettings()
}
