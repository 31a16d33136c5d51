/*
 * Builds one DES encryption cipher from the key's UTF-8 bytes when constructed. Each encrypt call
 * runs the text's UTF-8 bytes through that cipher and returns Base64 with no line breaks.
 */
package com.fennovel.app.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** DES (ECB, PKCS5 padding) with the given key; the result is Base64 text. */
public class Des {

    private final Cipher encryptCipher;

    /**
     * DESKeySpec uses the first 8 bytes of the key and throws when the key has fewer than 8 bytes.
     */
    public Des(String key) throws Exception {
        SecretKey secretKey = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
        encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
    }

    public String encrypt(String text) throws Exception {
        byte[] out = encryptCipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
