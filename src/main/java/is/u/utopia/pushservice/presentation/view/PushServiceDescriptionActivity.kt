/*
 * Shows PushServiceDescriptionScreen with texts fetched in onCreate; every way out just finishes
 * the activity and returns no result.
 */
package `is`.u.utopia.pushservice.presentation.view

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import `is`.u.utopia.cross.resource.ResourceProviderImpl

/**
 * Opened from the push service's notification. Back, close and Continue all finish it.
 */
class PushServiceDescriptionActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched outside setContent, so the bundle is read once per creation and not on each
        // recomposition.
        val resBundle = ResourceProviderImpl.getPushServiceDescriptionScreenResBundle()
        setContent {
            PushServiceDescriptionScreen(
                resBundle = resBundle,
                onNavigationBack = { finish() },
                onClickContinue = { finish() },
            )
        }
    }
}
