// Stand-in for the Anko library (org.jetbrains.anko.db): no package registry serves it.
// Written from this app's callers: turning every row of a cursor into an object.
package org.jetbrains.anko.db

import android.database.Cursor

/** Makes one object from the column values of one row (in the cursor's column order). */
interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

/** All rows from the cursor's start, each read as Long, Double, String, ByteArray or null. */
fun <T : Any> Cursor.parseList(parser: RowParser<T>): List<T> {
    val list = ArrayList<T>(count)
    if (!moveToFirst()) {
        return list
    }
    do {
        val row = arrayOfNulls<Any?>(columnCount)
        for (i in row.indices) {
            row[i] = when (getType(i)) {
                Cursor.FIELD_TYPE_NULL -> null
                Cursor.FIELD_TYPE_INTEGER -> getLong(i)
                Cursor.FIELD_TYPE_FLOAT -> getDouble(i)
                Cursor.FIELD_TYPE_BLOB -> getBlob(i)
                else -> getString(i)
            }
        }
        list.add(parser.parseRow(row))
    } while (moveToNext())
    // Returns with the cursor still open, unlike Anko, whose parseList closes the cursor after
    // reading it.
    return list
}
