/*
 * Reified wrappers that register or look up Module dependencies keyed by the type argument's
 * class, so callers never pass a KClass; the tagged variants key each entry by tag and class
 * together.
 */
package za.co.evberia.pay.common.di

inline fun <reified T : Any> Module.single(noinline fn: () -> T) {
    singletonFactoryMap[T::class] = fn
}

inline fun <reified T : Any> Module.factory(noinline fn: () -> T) {
    factoryMap[T::class] = fn
}

inline fun <reified T : Any> Module.tagged(tag: String, noinline fn: () -> T) {
    this.taggedFactoryMap[tag to T::class] = fn
}

inline fun <reified T : Any> Module.taggedSingle(tag: String, noinline fn: () -> T) {
    this.taggedSingletonFactoryMap[tag to T::class] = fn
}

inline fun <reified T : Any> Module.get(): T {
    return this.get(T::class)
}

inline fun <reified T : Any> Module.get(tag: String): T {
    return this.getTagged(tag, T::class)
}
