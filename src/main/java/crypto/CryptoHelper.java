package crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the page's key text with an AES key derived from the device id and a label.
 */
public final class CryptoHelper {

    /** SHA-256 of "deviceId:label" as an AES key; null if the digest is unavailable. */
    public static SecretKey deriveKey(String deviceId, String label) {
        try {
            // SHA-256 always yields 32 bytes, so this is an AES-256 key; the same id and label
            // always give the same key.
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((deviceId + ":" + label).getBytes(StandardCharsets.UTF_8));
            return new SecretKeySpec(hash, "AES");
        } catch (GeneralSecurityException e) {
            // NoSuchAlgorithmException is a GeneralSecurityException, so callers must handle a
            // null key.
            return null;
        }
    }

    /** The random IV followed by the AES/CBC cipher text of text; null without a key or on failure. */
    public static byte[] encrypt(SecretKey key, String text) {
        if (key == null || text == null)
            return null;
        try {
            // 16 bytes, the AES block size; a fresh random IV per call makes equal texts encrypt
            // differently.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            // PKCS5 padding always adds 1 to 16 bytes: a 5-byte text gives a 16-byte body (32
            // bytes out), a 16-byte text a 32-byte body (48 out).
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
