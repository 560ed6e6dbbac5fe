// Stand-in for Expo's module API (stubs/): only what GallatorUpdateDownloadModule calls.
package expo.modules.kotlin.modules

import expo.modules.kotlin.Promise

/** A function as the host calls it: the arguments as JavaScript sends them, and a Promise. */
typealias AsyncBody = (args: List<Any?>, promise: Promise) -> Unit

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
    ModuleDefinitionBuilder().apply(block).build()

/** What a module declares, run by the host: lifecycle blocks and functions by name. */
class ModuleDefinitionData(
    val name: String,
    val eventNames: List<String>,
    val onCreate: () -> Unit,
    val onDestroy: () -> Unit,
    private val functions: Map<String, AsyncBody>,
) {
    /** Runs [function] with [args]; a missing function, a wrong argument or a throw rejects. */
    fun call(function: String, args: List<Any?>, promise: Promise) {
        val body = functions[function]
            ?: return promise.reject("ERR_FUNCTION_NOT_FOUND", "$name has no function $function", null)
        try {
            body(args, promise)
        } catch (error: Exception) {
            promise.reject("ERR_${error.javaClass.simpleName}", error.message, error)
        }
    }
}

@Suppress("FunctionName")
class ModuleDefinitionBuilder {
    private var name = ""
    private val events = mutableListOf<String>()
    private var onCreate: () -> Unit = {}
    private var onDestroy: () -> Unit = {}

    @PublishedApi
    internal val functions = mutableMapOf<String, AsyncBody>()

    fun Name(name: String) {
        this.name = name
    }

    fun Events(vararg names: String) {
        events += names
    }

    fun OnCreate(body: () -> Unit) {
        onCreate = body
    }

    fun OnDestroy(body: () -> Unit) {
        onDestroy = body
    }

    /** A function without arguments whose value resolves the promise. */
    fun AsyncFunction(name: String, body: () -> Any?) {
        functions[name] = { _, promise -> promise.resolve(body()) }
    }

    /**
     * A function that settles the promise itself; its one parameter must be the Promise. Generic,
     * so that a block without parameters, such as `{ true }`, binds to the form above instead.
     */
    inline fun <reified P0 : Promise> AsyncFunction(name: String, noinline body: (P0) -> Unit) {
        functions[name] = { _, promise -> body(promise as P0) }
    }

    /** A function of one argument, which must be a [P0], that settles the promise itself. */
    inline fun <reified P0> AsyncFunction(name: String, noinline body: (P0, Promise) -> Unit) {
        functions[name] = { args, promise -> body(args[0] as P0, promise) }
    }

    fun build() = ModuleDefinitionData(name, events.toList(), onCreate, onDestroy, functions.toMap())
}
