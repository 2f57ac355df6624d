package com.ixletro.app

import java.nio.charset.Charset

object Encodings {
    /** The charset of every string the settings store as bytes. */
    val CHARSET: Charset = Charsets.UTF_8
}
