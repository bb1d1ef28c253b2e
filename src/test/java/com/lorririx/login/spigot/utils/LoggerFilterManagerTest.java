package com.lorririx.login.spigot.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LoggerFilterManagerTest {

    @Test
    void loginCommandLinesAreLoginCommands() {
        assertTrue(LoggerFilterManager.isLoginCommand("Steve issued server command: /login abc"));
        assertTrue(LoggerFilterManager.isLoginCommand("Steve issued server command: /REGISTER abc abc"));
        assertTrue(LoggerFilterManager.isLoginCommand("/mudarsenha velha nova"));
    }

    @Test
    void ordinaryCommandIsNot() {
        assertFalse(LoggerFilterManager.isLoginCommand("Steve issued server command: /spawn"));
        assertFalse(LoggerFilterManager.isLoginCommand("Steve issued server command: /loginhelp"));
    }

    @Test
    void chatLineWithCommandWordIsNot() {
        assertFalse(LoggerFilterManager.isLoginCommand("<Steve> digite /login abc para entrar"));
    }
}
