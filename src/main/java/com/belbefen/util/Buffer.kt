/*
 * Packs long arrays into big-endian bytes, eight per value, and back, and carries those bytes in a
 * String through ISO-8859-1, which maps each byte to one char so the round trip keeps every byte.
 */
package com.belbefen.util

import java.nio.ByteBuffer
import kotlin.text.Charsets

fun longsToBytes(x: LongArray): ByteArray {
	val buffer: ByteBuffer = ByteBuffer.allocate(x.size * java.lang.Long.BYTES)
	x.forEach { buffer.putLong(it) }
	return buffer.array()
}

fun bytesToLongs(bytes: ByteArray): LongArray {
	val buffer: ByteBuffer = ByteBuffer.allocate(bytes.size)
	buffer.put(bytes)
	buffer.flip()
	// Bytes past the last multiple of eight are dropped: 12 bytes give one long.
	val result = LongArray(bytes.size / java.lang.Long.BYTES)
	result.forEachIndexed { index, _ -> result[index] = buffer.long }
	return result
}

fun longsToByteString(longs: LongArray): String {
	return String(longsToBytes(longs), Charsets.ISO_8859_1)
}

fun byteStringToLongs(byteString: String): LongArray {
	return bytesToLongs(byteString.toByteArray(Charsets.ISO_8859_1))
}
