/*
 * Checks that an EncryptionUtils hash validates only its own password and that hashing the same
 * password twice gives different strings.
 */
package com.lorririx.login.spigot.encryption;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EncryptionUtilsTest {
    private final EncryptionUtils encryption = new EncryptionUtils(5).getInstance();

    @Test
    void hashValidatesItsPasswordOnly() {
        String hash = encryption.hashPassword("senha123");
        assertTrue(encryption.validadePassword("senha123", hash));
        assertFalse(encryption.validadePassword("senha124", hash));
    }

    @Test
    void twoHashesOfOnePasswordDiffer() {
        // Because two hashes of one password differ, stored hashes can't be compared directly;
        // validadePassword is how a password is checked.
        assertNotEquals(encryption.hashPassword("senha123"), encryption.hashPassword("senha123"));
    }
}
