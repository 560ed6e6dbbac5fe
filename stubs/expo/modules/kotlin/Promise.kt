// Stand-in for Expo's module API (stubs/): only what GallatorUpdateDownloadModule calls.
package expo.modules.kotlin

/** The answer to one JavaScript call; the host supplies it. */
interface Promise {
    fun resolve(value: Any?)

    fun reject(code: String, message: String?, cause: Throwable?)
}
