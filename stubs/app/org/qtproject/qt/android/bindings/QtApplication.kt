// Stand-in for the Qt core's Android application base (the native Qt program is not rebuilt
// here): a plain Android Application, so UtopiaApp starts as Android starts it.
package org.qtproject.qt.android.bindings

import android.app.Application

open class QtApplication : Application()
