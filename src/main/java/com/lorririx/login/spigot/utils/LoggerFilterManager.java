/*
 * Installs the console and Log4J filters, and checks whether a log line is one of Utils' login
 * commands.
 */
package com.lorririx.login.spigot.utils;

import java.util.logging.Logger;

public class LoggerFilterManager {
    private static final String COMANDO_LOGADO = " issued server command: ";

    public static void setup(Logger logger) {
        logger.setFilter(new ConsoleFilter());
        Log4JFilter.setupFilter();
    }

    public static boolean isLoginCommand(String mensagem) {
        int inicio = mensagem.indexOf(COMANDO_LOGADO);
        // Example: "Steve issued server command: /login abc" gives "/login", which is lowercased
        // and looked up; a line without the marker is read as the command itself.
        String comando = inicio < 0 ? mensagem : mensagem.substring(inicio + COMANDO_LOGADO.length());
        return Utils.getLoginCommands().contains(comando.trim().split(" ")[0].toLowerCase());
    }
}
