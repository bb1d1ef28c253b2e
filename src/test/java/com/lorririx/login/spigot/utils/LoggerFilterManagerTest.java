/*
 * Tests that lines carrying a password command are dropped from both the server's log and the
 * plugin's java.util.logging logger, and that isLoginCommand matches such commands
 * case-insensitively, as whole words, with or without the "issued server command" prefix.
 */
package com.lorririx.login.spigot.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorririx.login.spigot.ServidorDeTeste;

import java.io.File;
import java.util.List;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggerFilterManagerTest {

    @Test
    void loginCommandLinesNeverReachTheLog(@TempDir File pasta) throws Exception {
        try (ServidorDeTeste s = new ServidorDeTeste(pasta).ligar()) {
            s.executar("join Steve 10.0.0.5");
            // Clears the join lines so only the lines below are compared.
            s.limparLinhas();
            s.executar("Steve: /register segredo1 segredo1"); // the server's log4j line
            s.executar("Steve: /spawn");
            Logger plugin = s.getPlugin().getLogger(); // the plugin's java.util.logging logger
            plugin.info("Steve issued server command: /login segredo1");
            plugin.info("Steve entrou no servidor de login");
            // Only /spawn and the plugin's ordinary message, prefixed "[Security]", survive; the
            // /register and /login lines are gone.
            assertEquals(List.of("[Log] Steve issued server command: /spawn", "[Log] [Security] Steve entrou no servidor de login"),
                    s.linhas().stream().filter(l -> l.startsWith("[Log]")).toList());
        }
    }

    @Test
    void loginCommandLinesAreLoginCommands() {
        assertTrue(LoggerFilterManager.isLoginCommand("Steve issued server command: /login abc"));
        // Matching ignores case.
        assertTrue(LoggerFilterManager.isLoginCommand("Steve issued server command: /REGISTER abc abc"));
        // A bare command line counts too.
        assertTrue(LoggerFilterManager.isLoginCommand("/mudarsenha velha nova"));
    }

    @Test
    void ordinaryCommandIsNot() {
        assertFalse(LoggerFilterManager.isLoginCommand("Steve issued server command: /spawn"));
        // /loginhelp is a different command: the word must end after "login".
        assertFalse(LoggerFilterManager.isLoginCommand("Steve issued server command: /loginhelp"));
    }

    @Test
    void chatLineWithCommandWordIsNot() {
        // A chat line that merely mentions /login is not a command.
        assertFalse(LoggerFilterManager.isLoginCommand("<Steve> digite /login abc para entrar"));
    }
}
