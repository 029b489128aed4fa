// Stand-in for the Anko library (org.jetbrains.anko.db): no package registry serves it.
// Written from this app's callers: a RowParser that passes a row's columns, in order, to the
// constructor of a class that takes exactly that many arguments.
package org.jetbrains.anko.db

import java.lang.reflect.Constructor

fun <T : Any> classParser(clazz: Class<T>): RowParser<T> = ClassRowParser(clazz)

private class ClassRowParser<T : Any>(private val clazz: Class<T>) : RowParser<T> {
    override fun parseRow(columns: Array<Any?>): T {
        val constructor = clazz.declaredConstructors
            .firstOrNull { !it.isSynthetic && it.parameterTypes.size == columns.size }
            ?: throw IllegalArgumentException("${clazz.name} has no constructor with ${columns.size} parameters")
        @Suppress("UNCHECKED_CAST")
        constructor as Constructor<T>
        constructor.isAccessible = true
        val types = constructor.parameterTypes
        val args = Array(columns.size) { i -> convert(columns[i], types[i]) }
        return constructor.newInstance(*args)
    }

    /** The column value (Long, Double, String, ByteArray or null) as the parameter's type. */
    private fun convert(value: Any?, type: Class<*>): Any? {
        if (value == null) {
            return null
        }
        return when (type) {
            Int::class.javaObjectType, Int::class.javaPrimitiveType -> (value as Number).toInt()
            Long::class.javaObjectType, Long::class.javaPrimitiveType -> (value as Number).toLong()
            Short::class.javaObjectType, Short::class.javaPrimitiveType -> (value as Number).toShort()
            Byte::class.javaObjectType, Byte::class.javaPrimitiveType -> (value as Number).toByte()
            Double::class.javaObjectType, Double::class.javaPrimitiveType -> (value as Number).toDouble()
            Float::class.javaObjectType, Float::class.javaPrimitiveType -> (value as Number).toFloat()
            Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType -> (value as Number).toLong() != 0L
            String::class.java, CharSequence::class.java -> value.toString()
            else -> value
        }
    }
}
