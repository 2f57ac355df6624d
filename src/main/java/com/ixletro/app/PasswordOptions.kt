/*
 * Builds random passwords from chosen character sets and returns them as an Observable.
 * PasswordOptionsBuilder holds the flags, and build() turns them into set keys 0 to 3 (upper,
 * lower, digits, symbols). When a custom keys string is given, it turns them instead into a single
 * set 4 made from that string's characters. Guaranteed upper and lower letters are picked at build
 * time and placed first. generateKeys fills the rest of the length on the io scheduler once the
 * Observable is subscribed, and the result is delivered on the main thread.
 */
package com.ixletro.app

import android.util.SparseArray
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.security.SecureRandom

class PasswordOptions {
    private var builder: PasswordOptionsBuilder? = null
    /**
     * Maps each set key to its characters; init fills keys 0 to 3, and only build() adds key 4 for
     * custom characters.
     */
    private val keys = SparseArray<List<String>>()

    init {
        keys.put(0, upperLetters)
        keys.put(1, lowerLetters)
        keys.put(2, digits)
        keys.put(3, symbols)
    }

    // With unique set, retries until every requested character set occurs in the output, or, when
    // the output is shorter than the number of sets, until each of its characters is from another set
    fun generateKeys(origin: List<Int>, length: Int, unique: Boolean): ArrayList<Item> {
        var output = ArrayList<Item>()
        do {
            output = ArrayList<Item>()
            // A length at or below zero skips the loop. Otherwise an empty origin makes the [0]
            // pick below throw, and build() passes that to the subscriber as onError through
            // fromCallable.
            for (i in 0 until length) {
                // The set is picked before the character, so every set is equally likely whatever
                // its size: with upper and digits, one digit has odds 1/2 × 1/10 and one letter
                // 1/2 × 1/26.
                val key = origin.shuffled(random)[0]
                val charSet = keys[key]
                val char = charSet.shuffled(random)[0]
                output.add(Item(key, char))
            }
            if (unique.not()) return output
            val collection = output.map {
                Log2.logChunked(it.key.toString())
                it.key
            }.toSet()
            Log2.logChunked("key generated " + collection.size)
        } while (collection.size < minOf(origin.size, length))
        return output
    }

    /**
     * key is the set the character was drawn from; value is the character itself.
     */
    data class Item(val key: Int, val value: String)
    class PasswordOptionsBuilder {
        var length = 0
        var keys: String? = null
            private set
        var useUpper = false
        var useDigits = false
        var useLower = false
        var useSymbols = false
        var guaranteeUpper = false
        var guaranteeLower = false
        var unique = false
        fun keys(keys: String): PasswordOptionsBuilder {
            this.keys = keys
            return this
        }

        fun build(): Observable<String> {
            val options = PasswordOptions()
            options.builder = this
            val safePassword: Observable<String>
            if (options.builder == null) {
                safePassword = Observable.error(NullPointerException(""))
            } else {
                var output: String = ""
               val charSetKeys: ArrayList<Int> =ArrayList()
                // A non-empty custom string replaces every use flag, and the guarantee flags are
                // then skipped.
                val customChars = options.builder!!.keys != null && options.builder!!.keys!!.isNotEmpty()
                if (options.builder!!.useUpper)  charSetKeys.add(0)
                if (options.builder!!.useLower)  charSetKeys.add(1)
                if (options.builder!!.useDigits)  charSetKeys.add(2)
                if (options.builder!!.useSymbols)  charSetKeys.add(3)
               if (customChars) {
                    charSetKeys.clear()
                     charSetKeys.add(4)
                   // Each character becomes its own entry, so a character repeated in the string
                   // is drawn more often.
                   options.keys.put(4,options.builder!!.keys!!.toCharArray().map { it.toString() })
                }
                if (customChars.not()) {
                    if (options.builder!!.guaranteeUpper && options.builder!!.useUpper) {
                        output += upperLetters.shuffled(random)[0]
                    }
                    if (options.builder!!.guaranteeLower && options.builder!!.useLower) {
                        output += lowerLetters.shuffled(random)[0]
                    }
                }
                // length includes the guaranteed prefix: length 8 with both guarantees leaves 6
                // characters for generateKeys.
                val count = options.builder!!.length - output.length
                // fromCallable defers generation until subscription; the map appends the generated
                // characters after the prefix.
                safePassword = Observable.fromCallable { options.generateKeys( charSetKeys, count, options.builder!!.unique) }.map { strings ->
                    strings.forEach { output += it.value }
                    output
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            }
            return safePassword
        }
    }

    companion object {
        /**
         * SecureRandom drives every shuffle that picks a set or a character.
         */
        private val random = SecureRandom()
        private val upperLetters = listOf(
            "A",
            "B",
            "C",
            "D",
            "E",
            "F",
            "G",
            "H",
            "I",
            "J",
            "K",
            "L",
            "M",
            "N",
            "O",
            "P",
            "Q",
            "R",
            "S",
            "T",
            "U",
            "V",
            "W",
            "X",
            "Y",
            "Z")
        private val lowerLetters = listOf(
            "a",
            "b",
            "c",
            "d",
            "e",
            "f",
            "g",
            "h",
            "i",
            "j",
            "k",
            "l",
            "m",
            "n",
            "o",
            "p",
            "q",
            "r",
            "s",
            "t",
            "u",
            "v",
            "w",
            "x",
            "y",
            "z")
        private val digits = listOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")
        private val symbols = listOf("!", "~", "^", "_", "+", "-", "*", "%", "@", "$", "&", "[", "]")
    }

}
