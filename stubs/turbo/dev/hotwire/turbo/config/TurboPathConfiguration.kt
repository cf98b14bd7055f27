// Stand-in for the Turbo library (dev.hotwire.turbo), which no registry here serves: only the members the app
// calls, written from those calls.
package dev.hotwire.turbo.config

/**
 * Where path rules would be read from. The app registers a single fragment, so this stand-in reads none.
 */
class TurboPathConfiguration {
    data class Location(val assetFilePath: String? = null, val remoteFileUrl: String? = null)
}
