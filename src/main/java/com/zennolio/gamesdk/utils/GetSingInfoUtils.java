/*
 * Reads the app's first signing certificate through PackageManager and hashes its bytes; the three
 * public methods differ only in the algorithm name passed to digest. getSignature prefers the
 * signing-certificate API on Android 9 and later and falls back to the older signatures field.
 * Failures are logged and end as null, which digest turns into an empty string.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

/**
 * Digests (lower-case hex) of the certificate the app is signed with; "" when it can't be read.
 */
public class GetSingInfoUtils {

    public static String signatureMD5(Context context) {
        return digest(context, "MD5");
    }

    public static String signatureSHA1(Context context) {
        return digest(context, "SHA-1");
    }

    public static String signatureSHA256(Context context) {
        return digest(context, "SHA-256");
    }

    private static String digest(Context context, String algorithm) {
        Signature signature = getSignature(context);
        if (signature == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] bytes = md.digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x keeps leading zeros, so MD5 gives 32 characters, SHA-1 40 and SHA-256 64.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("signature " + algorithm + ": " + e.getMessage());
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    private static Signature getSignature(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            String pkg = context.getPackageName();
            Signature[] signatures = null;
            // GET_SIGNING_CERTIFICATES exists only from API 28; older systems skip straight to the
            // deprecated flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES);
                if (info.signingInfo != null) {
                    signatures = info.signingInfo.getApkContentsSigners();
                }
            }
            // Also reached on API 28 and later when signingInfo was null or empty, so the
            // deprecated flag is tried there as well.
            if (signatures == null || signatures.length == 0) {
                PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
                signatures = info.signatures;
            }
            // Only the first signer is used; an app with several signers gets the digest of that
            // one alone.
            return signatures == null || signatures.length == 0 ? null : signatures[0];
        } catch (Exception e) {
            LogUtil.e("signature: " + e.getMessage());
            return null;
        }
    }
}
