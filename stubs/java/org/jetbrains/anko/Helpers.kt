// Stand-in for the Anko library (org.jetbrains.anko): no package registry serves it.
// Written from this app's callers: find (findViewById) and toast.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast

/** The view with [id]; a missing id fails at the cast. */
@Suppress("UNCHECKED_CAST")
fun <T : View> View.find(id: Int): T = findViewById<View>(id) as T

/** The view with [id] in the Activity's content; a missing id fails at the cast. */
@Suppress("UNCHECKED_CAST")
fun <T : View> Activity.find(id: Int): T = findViewById<View>(id) as T

/** Shows [message] in a short Toast. */
fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
