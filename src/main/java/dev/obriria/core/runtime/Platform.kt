/*
 * Detects the running operating system from the prefix of the os.name property.
 */
package dev.obriria.core.runtime

public enum class Platform(private val prefix: String) {
    Windows("Windows"), MacOS("Mac"), Linux("Linux"), Other("");

    public companion object {
        /**
         * Other's empty prefix matches any name.
         */
        public val current: Platform get() = entries.first { System.getProperty("os.name").startsWith(it.prefix) }
    }
}
