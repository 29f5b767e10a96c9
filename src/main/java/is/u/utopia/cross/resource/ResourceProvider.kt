/*
 * Declares the one lookup for the push-service description screen's texts; @Keep stops shrinking
 * tools from removing or renaming it.
 */
package `is`.u.utopia.cross.resource

import androidx.annotation.Keep

import `is`.u.utopia.cross.resource.bundle.PushServiceDescriptionScreenResBundle

@Keep
interface ResourceProvider {

    fun getPushServiceDescriptionScreenResBundle(): PushServiceDescriptionScreenResBundle
}
