/*
 * Checked exception that RsaKeyStoreCipher throws, carrying only the underlying failure's message.
 */
package com.ixletro.app;

final class CryptoException extends Exception {

    CryptoException(String message) {
        super(message);
    }
}
