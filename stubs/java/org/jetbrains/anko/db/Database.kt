// Stand-in for the Anko library (org.jetbrains.anko.db): no package registry serves it.
// Written from this app's callers: select(...).whereArgs(...).orderBy(...).exec {} and insert(...),
// run through SQLiteDatabase with the values bound as parameters.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

enum class SqlOrderDirection { ASC, DESC }

class SelectQueryBuilder(private val db: SQLiteDatabase, private val table: String, private val columns: Array<out String>) {
    private var selection: String? = null
    private var selectionArgs: Array<String>? = null
    private val orderBy = ArrayList<String>()

    /**
     * [select] with {name} placeholders. Each becomes a bound parameter holding the value of the
     * pair named name; numbers are bound as numbers.
     */
    fun whereArgs(select: String, vararg args: Pair<String, Any>): SelectQueryBuilder {
        val values = args.toMap()
        val bound = ArrayList<String>()
        // Each value here becomes a bound parameter, while Anko's whereArgs writes the values into
        // the SQL text itself and quotes strings.
        selection = Regex("\\{([^{}]+)\\}").replace(select) { match ->
            val name = match.groupValues[1]
            // Anko throws IllegalStateException rather than IllegalArgumentException for a name
            // with no value.
            val value = values[name] ?: throw IllegalArgumentException("no value for {$name} in $select")
            bound.add(value.toString())
            when (value) {
                is Int, is Long, is Short, is Byte -> "CAST(? AS INTEGER)"
                is Float, is Double -> "CAST(? AS REAL)"
                else -> "?"
            }
        }
        selectionArgs = bound.toTypedArray()
        return this
    }

    @JvmOverloads
    fun orderBy(value: String, direction: SqlOrderDirection = SqlOrderDirection.ASC): SelectQueryBuilder {
        orderBy.add(if (direction == SqlOrderDirection.DESC) "$value DESC" else value)
        return this
    }

    /** Runs the query, hands the cursor to [f] and closes it afterwards. */
    fun <T> exec(f: Cursor.() -> T): T {
        val cursor = db.query(
            table, if (columns.isEmpty()) null else arrayOf(*columns), selection, selectionArgs,
            null, null, if (orderBy.isEmpty()) null else orderBy.joinToString(", ")
        )
        try {
            return cursor.f()
        } finally {
            cursor.close()
        }
    }
}

fun SQLiteDatabase.select(tableName: String, vararg columns: String): SelectQueryBuilder =
    SelectQueryBuilder(this, tableName, columns)

/** Inserts one row of the given column values; returns the new row id, or -1 on failure. */
fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long {
    val row = ContentValues()
    for ((column, value) in values) {
        when (value) {
            null -> row.putNull(column)
            is Int -> row.put(column, value)
            is Long -> row.put(column, value)
            is Short -> row.put(column, value)
            is Byte -> row.put(column, value)
            is Float -> row.put(column, value)
            is Double -> row.put(column, value)
            is Boolean -> row.put(column, value)
            is String -> row.put(column, value)
            is ByteArray -> row.put(column, value)
            else -> throw IllegalArgumentException("unsupported value type for column $column: ${value.javaClass.name}")
        }
    }
    return insert(tableName, null, row)
}
