/*
 * Holds one process-wide configuration, built by init from a Context, for turning storage keys
 * into an encrypted or prefixed form and back. getInstance returns null until init has run, and
 * each init call replaces the instance. getEncryptedKey prefers the RSA cipher and falls back to
 * prefixKey; decodeKey reverses either form, trying the prefix with hex decoding first and the
 * cipher second.
 */
package com.ixletro.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class AppConfig {
  private static AppConfig instance;

  public static void init(Context context) {
    instance = new AppConfig(context);
  }

  public static AppConfig getInstance() {
    return instance;
  }

  private RsaKeyStoreCipher encryptor;
  private String keyPrefix;

  private int cachedVersionCode;

  private int versionCode;

  private String signatureHash;

  /**
   * A CryptoException from any step leaves that field and all later ones unset, because the
   * remaining assignments are skipped. The key prefix comes first, so decodeKey always has it.
   */
  private AppConfig(Context context) {
    try {
      keyPrefix = Md5Util.md5(context.getPackageName()).toUpperCase();
      encryptor = new RsaKeyStoreCipher(context);
      versionCode = getVersionCode(context);
      signatureHash = Md5Util.md5(SignatureHelper.getSha1(context));
    } catch (CryptoException e) {
      e.printStackTrace();
    }
  }

  /**
   * When the cipher was never built, the key is returned unchanged; an empty cipher result for a
   * non-empty key, or a CryptoException, falls back to the prefixed hex form.
   */
  public final String getEncryptedKey(String key) {
    String cKey = key;
    if (encryptor != null) {
      try {
        cKey = encryptor.encrypt(key);
        if (TextUtils.isEmpty(cKey) && !TextUtils.isEmpty(key)) {
          cKey = prefixKey(key);
        }
      } catch (CryptoException ignore) {
        cKey = prefixKey(key);
      }
    }
    return cKey;
  }

  public final String prefixKey(String key) {
    return keyPrefix + HexCodec.encode(key);
  }

  public final String decodeKey(String key) {
    String dKey = "";

    // String.replace strips every occurrence of the prefix, not only the leading one; an empty
    // decode result falls through to the cipher.
    if (key != null && key.startsWith(keyPrefix)) {
      dKey = HexCodec.decode(key.replace(keyPrefix, ""));
    }
    if (!TextUtils.isEmpty(dKey)) {
      return dKey;
    }
    if (encryptor != null) {
      try {
        dKey = encryptor.decrypt(key);
      } catch (CryptoException e) {
        dKey = key;
        e.printStackTrace();
      }
      return dKey;
    }
    return key;
  }

  private int getVersionCode(Context context) {
    // Zero means not yet read, so a failed lookup is retried on the next call and returns the
    // fixed default without caching it.
    if (cachedVersionCode > 0) {
      return cachedVersionCode;
    }
    try {
      PackageInfo info =
              context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      cachedVersionCode = info.versionCode;
      return cachedVersionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return 1000030;
  }
}
