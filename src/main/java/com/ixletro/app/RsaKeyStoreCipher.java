/*
 * Encrypts and decrypts strings with an RSA key pair kept in the Android Keystore under one fixed
 * alias. The constructor loads the keystore and creates the pair if the alias is missing, so both
 * methods can look the keys up. encrypt uses the public key and returns Base64 text, and decrypt
 * reverses it with the private key. Failures become CryptoException, and decrypt may reload the
 * keystore once and retry.
 */
package com.ixletro.app;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

final class RsaKeyStoreCipher {

    private KeyStore keyStore;
    /**
     * Set only when the constructor generates a new pair. When the alias already exists, the keys
     * are read from keyStore instead.
     */
    private KeyPair keyPair;
    /**
     * Set on the first invalid-key failure in decrypt and never reset, so each instance retries at
     * most once.
     */
    private boolean keyInvalidated = false;

    RsaKeyStoreCipher(Context context) throws CryptoException {
        loadKeyStore();
        try {
            // Keys are generated only when the alias is absent; later instances reuse the stored
            // pair.
            if (!keyStore.containsAlias("HmacSHA20480")) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                // From API 23 the pair is limited to encryption and decryption with PKCS#1
                // padding, which matches the cipher transformations used below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    generator.initialize(new KeyGenParameterSpec.Builder("HmacSHA20480",
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                            .build());
                } else {
                    // Older releases use KeyPairGeneratorSpec with a self-signed certificate valid
                    // from now until one year from now.
                    Calendar startDate = Calendar.getInstance();
                    Calendar endDate = Calendar.getInstance();
                    endDate.add(Calendar.YEAR, 1);
                    KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                            .setAlias("HmacSHA20480")
                            .setSubject(new X500Principal("CN=Whales, O=Whales"))
                            .setSerialNumber(BigInteger.ONE)
                            .setStartDate(startDate.getTime())
                            .setEndDate(endDate.getTime())
                            .build();
                    generator.initialize(spec);
                }
                keyPair = generator.generateKeyPair();
            }
        } catch (Exception e) {
            // Any failure, including a missing provider, is rethrown with only its original
            // message.
            throw new CryptoException(e.getMessage());
        }
    }

    private void loadKeyStore() throws CryptoException {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            throw new CryptoException(e.getMessage());
        }
    }

    public final String encrypt(String content) throws CryptoException {
        // Empty or null input returns an empty string without touching the keystore; decrypt does
        // the same.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            PublicKey publicKey;
            // From API 28 the public key comes from the alias's certificate. Earlier releases
            // fetch the private key entry and take its certificate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                publicKey = keyStore.getCertificate("HmacSHA20480").getPublicKey();
            } else {
                KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore
                        .getEntry("HmacSHA20480", null);
                publicKey = entry.getCertificate().getPublicKey();
            }
            Cipher inCipher;
            // The provider depends on the API level, and decrypt makes the same choice, so both
            // directions use one transformation on a given device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                inCipher = Cipher.getInstance("RSA/None/PKCS1Padding", "AndroidKeyStoreBCWorkaround");
            } else {
                inCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
            }
            inCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Closing the stream finishes the cipher and flushes the encrypted bytes, so
            // toByteArray must come after close.
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, inCipher);
            cipherOutputStream.write(content.getBytes(StandardCharsets.UTF_8));
            cipherOutputStream.close();
            byte[] vals = outputStream.toByteArray();
            return Base64.encodeToString(vals, Base64.DEFAULT);
        } catch (Exception e) {
            throw new CryptoException("Exception " + e.getMessage() + " occured");
        }
    }

    public final String decrypt(String value) throws CryptoException {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            PrivateKey privateKey;
            // Same API split as encrypt: from API 28 the key is read directly, earlier from the
            // private key entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                privateKey = (PrivateKey) keyStore.getKey("HmacSHA20480", null);
            } else {
                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.
                        getEntry("HmacSHA20480", null);
                privateKey = privateKeyEntry.getPrivateKey();
            }
            Exception throwable = null;
            try {
                Cipher outCipher;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    outCipher = Cipher.getInstance("RSA/None/PKCS1Padding", "AndroidKeyStoreBCWorkaround");
                } else {
                    outCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
                }
                outCipher.init(Cipher.DECRYPT_MODE, privateKey);
                // The Base64 text is decoded and decrypted as it is read. Bytes come out one at a
                // time into a list, which is then copied into an array and read as UTF-8.
                CipherInputStream cipherInputStream = new CipherInputStream(
                        new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)), outCipher);
                ArrayList bytes = new ArrayList();
                int nextByte;
                while ((nextByte = cipherInputStream.read()) != -1) {
                    bytes.add((byte) nextByte);
                }

                byte[] bytesArray = new byte[bytes.size()];
                for (int i = 0; i < bytesArray.length; i++) {
                    bytesArray[i] = (byte) bytes.get(i);
                }

                return new String(bytesArray, 0, bytesArray.length, StandardCharsets.UTF_8);
            } catch (NoSuchAlgorithmException
                    | NoSuchPaddingException | IOException
                    | NoSuchProviderException | InvalidKeyException exception) {
                throwable = exception;
                // Reload the key store once and retry when the key has been invalidated
                if (throwable instanceof InvalidKeyException && !keyInvalidated) {
                    keyInvalidated = true;
                    keyStore = null;
                    loadKeyStore();
                    value = decrypt(value);
                } else {
                    throw new CryptoException(throwable.getMessage());
                }
            }
        } catch (NoSuchAlgorithmException | UnrecoverableEntryException
                | KeyStoreException e) {
            throw new CryptoException(e.getMessage());
        }

        return value;
    }
}
