// Stand-in for the Turbo library (dev.hotwire.turbo), which no registry here serves: only the members the app
// calls, written from those calls.
package dev.hotwire.turbo.activities

import dev.hotwire.turbo.delegates.TurboActivityDelegate

interface TurboActivity {
    var delegate: TurboActivityDelegate
}
