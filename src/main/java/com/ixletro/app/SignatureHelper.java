/*
 * Computes and caches a hex digest of the app's first signing certificate. getSha1 runs
 * computeSignatureHash once with SHA1, which reads the signatures through PackageManager, digests
 * the first one's bytes with MessageDigest and hex-encodes them; the result stays in a static
 * field for the process.
 */
package com.ixletro.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class SignatureHelper {

  @SuppressLint("PackageManagerGetSignatures")
  private static Signature[] getSignatures(Context context, String packageName) {
    Signature[] signatures = null;
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
      signatures = packageInfo.signatures;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return signatures;
  }

  private static String hashSignature(Signature sig, String algorithm) {
    byte[] certificateBytes = sig.toByteArray();

    // Returned unchanged when the algorithm is unavailable.
    String hexString = "error!";
    try {
      MessageDigest md = MessageDigest.getInstance(algorithm);
      if (md != null) {
        byte[] signatureBytes = md.digest(certificateBytes);
        StringBuilder builder = new StringBuilder();
        for (byte b : signatureBytes) {
          // OR-ing with 0x100 forces three hex digits so substring keeps a leading zero: byte 0x0a
          // gives 10a, then 0a.
          builder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
        }
        hexString = builder.toString();
      }
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return hexString;
  }

  private static String computeSignatureHash(Context context, String algorithm) {
    try {
      // A failed lookup leaves signatures null; indexing it throws the NullPointerException caught
      // below, which yields an empty string.
      final Signature signature = getSignatures(context, context.getPackageName())[0];
      return hashSignature(signature, algorithm);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    return "";
  }




  private static String sha1Cache;


  public static String getSha1(Context context) {
    // Any result, including an empty string, is cached, so a failed lookup is not retried.
    if (sha1Cache == null) {
      sha1Cache = computeSignatureHash(context, "SHA1");
    }
    return sha1Cache;
  }
}
