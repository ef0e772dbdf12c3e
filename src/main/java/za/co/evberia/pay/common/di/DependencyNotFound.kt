/*
 * Runtime exceptions thrown when a dependency, plain or tagged, has no registration; the message
 * names the class and any tag.
 */
package za.co.evberia.pay.common.di

class DependencyNotFound(className: String) :
    RuntimeException("No dependency registered for $className")

class TaggedDependencyNotFound(tag: String, className: String) :
    RuntimeException("No dependency registered for $className tagged $tag")
