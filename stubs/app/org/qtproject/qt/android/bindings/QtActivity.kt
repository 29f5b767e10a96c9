// Stand-in for the Qt core's Android activity base (the native Qt program is not rebuilt here):
// a plain Android Activity, so Main starts as Android starts it.
package org.qtproject.qt.android.bindings

import android.app.Activity

/**
 * Starts no Qt runtime or native libraries, unlike Qt's own QtActivity.
 */
open class QtActivity : Activity()
