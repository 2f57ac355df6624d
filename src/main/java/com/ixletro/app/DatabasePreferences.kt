/*
 * Implements Preferences on Room rows of KeyValuePair, storing each value as bytes together with a
 * type tag. Readers check the tag and return the default when the row is missing or holds another
 * type. Writers rely on the DAO's REPLACE insert, so a put overwrites any earlier value for the
 * key. A null string or set deletes the row instead. All byte layouts use ByteBuffer's default
 * big-endian order.
 */
package com.ixletro.app

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class DatabasePreferences(dao: KeyValuePair.KeyValueDao) : Preferences() {
    private val dao = dao

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val keyValuePair = dao.getByKey(key)

        val value: Boolean?

        if (keyValuePair != null && keyValuePair.valueType == 1) {
            // Any non-zero first byte reads as true.
            value = ByteBuffer.wrap(keyValuePair.value).get() != 0.toByte()
        } else {
            value = null
        }

        return value ?: defaultValue
    }

    /**
     * Accepts tag 3 (a 4-byte int) and tag 4 (an 8-byte long), while putInt always writes tag 4. A
     * long is narrowed with toInt, which keeps its low 32 bits; for example, 4294967297 reads back
     * as 1.
     */
    override fun getInt(key: String, defaultValue: Int): Int {
        val keyValuePair = dao.getByKey(key)

        val value: Int?

        if (keyValuePair != null) {
            val longValue: Long?

            if (keyValuePair.valueType == 3) {
                longValue = ByteBuffer.wrap(keyValuePair.value).getInt().toLong()
            } else if (keyValuePair.valueType == 4) {
                longValue = ByteBuffer.wrap(keyValuePair.value).getLong()
            } else {
                longValue = null
            }

            if (longValue != null) {
                value = longValue.toInt()
            } else {
                value = null
            }
        } else {
            value = null
        }

        return value ?: defaultValue
    }

    override fun getString(key: String, defaultValue: String?): String? {
        val keyValuePair = dao.getByKey(key)

        val value: String?

        if (keyValuePair != null && keyValuePair.valueType == 5) {
            // Decodes with the same charset that putString uses to encode.
            value = String(keyValuePair.value, Encodings.CHARSET)
        } else {
            value = null
        }

        return value ?: defaultValue
    }

    override fun getStringSet(key: String, defaultValue: Set<String>?): Set<String>? {
        val keyValuePair = dao.getByKey(key)

        var value: HashSet<String>? = null

        // The layout repeats a 4-byte length followed by that many bytes. A stored empty set has
        // no bytes, so the loop never runs and an empty set comes back, not the default.
        if (keyValuePair != null && keyValuePair.valueType == 6) {
            val buffer = ByteBuffer.wrap(keyValuePair.value)
            val items = HashSet<String>()

            // Each item is stored as a 4-byte length followed by its bytes
            while (buffer.hasRemaining()) {
                val length = buffer.getInt()
                val itemValue = ByteArray(length)
                buffer.get(itemValue)
                items.add(String(itemValue, Encodings.CHARSET))
            }

            value = items
        }

        return value ?: defaultValue
    }

    override fun putBoolean(key: String, value: Boolean) {
        val pair = KeyValuePair(key)

        pair.valueType = 1
        // Stored as a single byte: 1 for true, 0 for false.
        pair.value = ByteBuffer.allocate(1).put((if (value) 1 else 0).toByte()).array()
        dao.insert(pair)
    }

    override fun putInt(key: String, value: Int) {
        val pair = KeyValuePair(key)

        pair.valueType = 4
        // Always written as 8 bytes under tag 4, even though the value fits in an int.
        pair.value = ByteBuffer.allocate(8).putLong(value.toLong()).array()
        dao.insert(pair)
    }

    override fun putString(key: String, value: String?) {
        // After removal, getString on this key returns the caller's default.
        if (value == null) {
            remove(key)
            return
        }

        val pair = KeyValuePair(key)

        pair.valueType = 5
        pair.value = value.toByteArray(Encodings.CHARSET)
        dao.insert(pair)
    }

    override fun putStringSet(key: String, values: Set<String>?) {
        if (values == null) {
            remove(key)
            return
        }

        val pair = KeyValuePair(key)

        pair.valueType = 6

        val stream = ByteArrayOutputStream()

        // The set's iteration order sets the byte order, which is harmless because getStringSet
        // reads the items back into a HashSet.
        for (value in values) {
            val bytes = value.toByteArray(Encodings.CHARSET)
            stream.write(ByteBuffer.allocate(4).putInt(bytes.size).array())
            stream.write(bytes)
        }

        pair.value = stream.toByteArray()
        dao.insert(pair)
    }

    private fun remove(key: String) {
        dao.deleteByKey(key)
    }
}
