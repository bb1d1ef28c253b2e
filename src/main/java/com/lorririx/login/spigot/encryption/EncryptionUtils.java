/*
 * Hashes and checks passwords with PBKDF2-HMAC-SHA256, a random 16-byte salt and a 256-bit result.
 * Because each stored hash records its own iteration count, validadePassword uses that stored
 * count, so existing hashes still verify after the cost changes.
 */
package com.lorririx.login.spigot.encryption;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class EncryptionUtils {
    private final int iteracoes;

    public EncryptionUtils(int custo) {
        // A cost of 1 gives 10000 iterations, and a cost of 5 gives 50000.
        this.iteracoes = custo * 10000;
    }

    public EncryptionUtils getInstance() {
        return this;
    }

    // formato: pbkdf2$iteracoes$salt$hash (salt e hash em Base64)
    public String hashPassword(String senha) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        Base64.Encoder base64 = Base64.getEncoder();
        return "pbkdf2$" + iteracoes + "$" + base64.encodeToString(salt) + "$" + base64.encodeToString(derivar(senha, salt, iteracoes));
    }

    public boolean validadePassword(String senha, String hash) {
        // Null input, or a string in any other format, returns false.
        if (senha == null || hash == null) return false;
        String[] partes = hash.split("\\$");
        if (partes.length != 4 || !partes[0].equals("pbkdf2")) return false;
        try {
            Base64.Decoder base64 = Base64.getDecoder();
            byte[] esperado = base64.decode(partes[3]);
            // MessageDigest.isEqual compares in constant time. A bad count or bad Base64 raises
            // IllegalArgumentException, including its NumberFormatException subclass, and returns
            // false.
            return MessageDigest.isEqual(derivar(senha, base64.decode(partes[2]), Integer.parseInt(partes[1])), esperado);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static byte[] derivar(String senha, byte[] salt, int iteracoes) {
        try {
            PBEKeySpec spec = new PBEKeySpec(senha.toCharArray(), salt, iteracoes, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            // Checked key-factory errors are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
