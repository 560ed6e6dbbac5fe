// Stand-in for Expo's module API (stubs/): only what GallatorUpdateDownloadModule calls.
package expo.modules.kotlin

import android.content.Context

/** What the host hands a module: the app's context, and where the module's events go. */
class AppContext(
    val reactContext: Context?,
    val eventListener: (name: String, body: Map<String, Any?>) -> Unit,
)
