// Stand-in for Expo's module API (stubs/): only what GallatorUpdateDownloadModule calls.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

/** A native module: the host sets its appContext, then reads its definition. */
abstract class Module {
    lateinit var appContext: AppContext

    abstract fun definition(): ModuleDefinitionData

    fun sendEvent(name: String, body: Map<String, Any?>) {
        appContext.eventListener(name, body)
    }
}
