package com.zennolio.gamesdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of the device and environment data (des_data) with the platform's public key.
 */
public class XXRSAUtils {

    /** The platform's public key, X.509 (SubjectPublicKeyInfo) DER in Base64. */
    private static final String DEFAULT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCql+dNC/p5QmTvdnlzS8t+UT3+6HFf6ART2+VQztGuSUAHbIkNe1f77f837gMfDbq8HJJXT2KysZRYsfZt9xuLtFl9MJh1FhX07Dq8Sufl9vHA72ZT2prse0I9IRsB1Mslr1PyrG3DjbeRuipYoyo93k49Q1Y+cTQoB6QHkqdLAQIDAQAB";

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * RSA/ECB/PKCS1Padding of the UTF-8 text with DEFAULT_PUBLIC_KEY, in blocks of (key size - 11)
     * bytes when the text is longer than one block; the joined cipher text in Base64 (no line
     * breaks).
     */
    public static String encryptWithDefault(String plain) throws Exception {
        byte[] keyBytes = Base64.decode(DEFAULT_PUBLIC_KEY, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);

        int blockSize = (((RSAPublicKey) key).getModulus().bitLength() + 7) / 8 - 11;
        byte[] data = plain.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            int len = Math.min(blockSize, data.length - offset);
            out.write(cipher.doFinal(data, offset, len));
        }
        if (data.length == 0) {
            out.write(cipher.doFinal(data));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
