/*
 * Copies a whole ByteBuffer into a new array, starting at position zero.
 */
@file:JvmName("QrCodeAnalyzerKt")

package `is`.u.utopia.qr

import java.nio.ByteBuffer

internal fun ByteBuffer.toByteArray(): ByteArray {
    rewind()
    val data = ByteArray(remaining())
    get(data)
    return data
}
