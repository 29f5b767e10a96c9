/*
 * Three navigation entries, each with a distinct integer type: 0, 1 or 2.
 */
package `is`.u.utopia.imagecapture.model

enum class TypeNavItem(val type: Int) { FILE(0), CONTACT(1), CAMERA(2) }
