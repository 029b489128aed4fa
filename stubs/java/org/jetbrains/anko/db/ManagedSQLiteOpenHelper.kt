// Stand-in for the Anko library (org.jetbrains.anko.db): no package registry serves it.
// Written from this app's callers: an SQLiteOpenHelper whose use {} opens the database, runs the
// block and closes the database again once no other use {} holds it.
package org.jetbrains.anko.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

abstract class ManagedSQLiteOpenHelper @JvmOverloads constructor(
    ctx: Context,
    name: String?,
    factory: SQLiteDatabase.CursorFactory? = null,
    version: Int = 1
) : SQLiteOpenHelper(ctx, name, factory, version) {

    private var users = 0
    private var db: SQLiteDatabase? = null

    @Synchronized
    private fun open(): SQLiteDatabase {
        users++
        return db ?: writableDatabase.also { db = it }
    }

    @Synchronized
    private fun release() {
        users--
        if (users == 0) {
            db?.close()
            db = null
        }
    }

    fun <T> use(f: SQLiteDatabase.() -> T): T {
        val database = open()
        try {
            return database.f()
        } finally {
            release()
        }
    }
}
