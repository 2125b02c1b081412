package app.model;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES/CBC ciphers of one box session: the decoded session key is the key, the device name the
 * IV (cut or zero-padded to one block). Both ciphers stay null when the key is not a valid AES key.
 */
public final class CipherPair {

    public Cipher encryptCipher = null;
    public Cipher decryptCipher = null;

    public CipherPair(String key, String iv) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher encrypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
            Cipher decrypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(Arrays.copyOf(iv.getBytes(), encrypt.getBlockSize()));
            encrypt.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            decrypt.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            this.encryptCipher = encrypt;
            this.decryptCipher = decrypt;
        } catch (Exception e) {
            Logger.error("Cannot initialize the session ciphers : %s", e.getMessage());
        }
    }
}
