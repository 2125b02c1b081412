/*
 * Encrypts text with AES/CBC/PKCS5Padding into uppercase hex and decrypts such hex back to text.
 * Both directions take their 16-byte key from the hex text in keyBytes through loadKey, and an IV
 * sized to the cipher block. Any exception is caught, and the result is then null.
 */
package app.model;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    public static byte[] keyBytes = {};

    /**
     * The key argument only has to be non-null, since a null makes getBytes throw and the method
     * returns null. The bytes encrypted are those of initVector in the platform charset.
     */
    public static String encrypt(String key, String initVector) {
        byte[] encrypted = null;
        try {
            key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(loadKey(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            encrypted = cipher.doFinal(initVector.getBytes());
        } catch (Exception e) { }
        return encrypted != null ? bytesToHex(encrypted) : null;
    }

    public static String decrypt(String key, String encrypted) {
        String decrypted = null;
        try {
            key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(loadKey(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            decrypted = new String(cipher.doFinal(hexToBytes(encrypted)));
        } catch (Exception e) { }
        return decrypted;
    }

    /**
     * keyBytes must hold at least 32 bytes. The first 32 are read as hex text and decode to 16 key
     * bytes; fewer make the String constructor throw, and the callers then return null.
     */
    private static byte[] loadKey() throws Exception {
        return hexToBytes(new String(keyBytes, 0, 32));
    }

    private static byte[] hexToBytes(String hex) {
        int len = hex.length()/2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] =
                Integer.valueOf(hex.substring(i * 2, (i * 2) + 2), 16).byteValue();
        }
        return bytes;
    }

    private static String bytesToHex(byte[] data) {
        final String digits = "0123456789ABCDEF";
        if (data != null) {
            StringBuffer buff = new StringBuffer(data.length*2);
            for (int i=0; i < data.length; ++i) {
                // The & 0x0f strips sign extension: byte -1 shifted right by 4 stays -1, and
                // masking yields 15, so the byte prints as FF.
                buff.append(digits.charAt((data[i]>>4) & 0x0f)).append(digits.charAt(data[i] & 0x0f));
            }
            return buff.toString();
        } else {
            return "";
        }
    }

}
