// Stand-in for Expo's module API (stubs/): only what GallatorUpdateDownloadModule calls.
package expo.modules.kotlin.exception

object Exceptions {
    class ReactContextLost : Exception("The React context has been lost")
}
