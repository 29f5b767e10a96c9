/*
 * Supplies the push-service screen texts through an external function whose body is bound from
 * native code.
 */
package `is`.u.utopia.cross.resource

import `is`.u.utopia.cross.resource.bundle.PushServiceDescriptionScreenResBundle

internal object NativeResourceProviderImpl : ResourceProvider {

    external override fun getPushServiceDescriptionScreenResBundle(): PushServiceDescriptionScreenResBundle
}
