/*
 * Stores factory lambdas keyed by class, or by tag and class, and builds instances on request. The
 * constructor runs the registration block on the new module, so registration happens during
 * construction. Singleton factories run once and their result is cached, while plain factories run
 * on every lookup.
 */
package za.co.evberia.pay.common.di

import kotlin.reflect.KClass

class Module(fn: Module.() -> Unit) {
    val factoryMap = mutableMapOf<KClass<*>, () -> Any>()
    val taggedFactoryMap = mutableMapOf<Pair<String, KClass<*>>, () -> Any>()
    val taggedSingletonFactoryMap = mutableMapOf<Pair<String, KClass<*>>, () -> Any>()
    val singletonFactoryMap = mutableMapOf<KClass<*>, () -> Any>()
    private val taggedSingletonDependencies = mutableMapOf<Pair<String, KClass<*>>, Any>()
    private val singletonDependencies = mutableMapOf<KClass<*>, Any>()

    init {
        this.fn()
    }

    /**
     * Delegates to getOrNull and throws DependencyNotFound with the class name when nothing is
     * registered for it.
     */
    fun <T> get(clazz: KClass<*>): T {
        return this.getOrNull(clazz) ?: throw DependencyNotFound(clazz.java.name)
    }

    fun <T> getTagged(tag: String, clazz: KClass<*>): T {
        val tagFactoryPair = tag to clazz
        // Lookup order is cached tagged singleton, then tagged singleton factory (run once and
        // cached), then tagged factory run fresh on each call.
        if (taggedSingletonDependencies.containsKey(tagFactoryPair))
            return taggedSingletonDependencies[tagFactoryPair] as T
        if (taggedSingletonFactoryMap.containsKey(tagFactoryPair)) {
            val obj = taggedSingletonFactoryMap[tagFactoryPair]!!.invoke()
            taggedSingletonDependencies[tagFactoryPair] = obj
            return obj as T
        }

        if (taggedFactoryMap.containsKey(tagFactoryPair))
            return taggedFactoryMap[tagFactoryPair]!!.invoke() as T

        throw TaggedDependencyNotFound(tag, clazz.java.name)
    }

    fun <T> getOrNull(clazz: KClass<*>): T? {
        // A class registered both as a plain factory and as a singleton resolves to the plain
        // factory, because factoryMap is checked first.
        if (factoryMap.containsKey(clazz)) return factoryMap[clazz]?.invoke() as T?
        if (singletonDependencies.containsKey(clazz)) return singletonDependencies[clazz] as T?

        if (singletonFactoryMap.containsKey(clazz)) {
            val obj = singletonFactoryMap[clazz]!!.invoke()
            singletonDependencies[clazz] = obj
            return obj as T
        }

        return null
    }

    /** Clears the cached singleton instances; they are created again on the next lookup. */
    fun purge() {
        // Only untagged singletons are cleared; instances cached by getTagged stay.
        singletonDependencies.clear()
    }

    fun <T : Any> single(clazz: KClass<*>, fn: () -> T) {
        singletonFactoryMap[clazz] = fn
    }

    fun <T : Any> factory(clazz: KClass<*>, fn: () -> T) {
        factoryMap[clazz] = fn
    }
}
