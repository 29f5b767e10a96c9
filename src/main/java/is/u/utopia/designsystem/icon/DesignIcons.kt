/*
 * Empty namespace objects that the icon extension properties attach to, one per category.
 */
package `is`.u.utopia.designsystem.icon

object DesignIcons {

    object Common

    object Tittle

    object Menu

    object Mail
}
