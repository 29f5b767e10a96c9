/*
 * Activity base that pins its context's font scale to 1.0, so text size ignores the system font
 * size setting.
 */
package `is`.u.utopia.core.android

import android.content.Context
import android.content.res.Configuration
import androidx.activity.ComponentActivity

open class UComponentActivity : ComponentActivity() {

    override fun attachBaseContext(newBase: Context?) {
        newBase?.let { context ->
            val configuration = Configuration(context.resources.configuration)
            configuration.fontScale = 1.0f

            applyOverrideConfiguration(configuration)
        }

        super.attachBaseContext(newBase)
    }

}
