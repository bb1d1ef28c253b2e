/*
 * Resolves the server's versioned package for reflective class lookups and forwards title calls to
 * TitleUtils; times from setTitleTimes live in one shared instance and apply to every later send.
 */
package com.lorririx.login.spigot.utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Reflection {
    private static TitleUtils titulos;

    public static String getVersion() {
        String pacote = Bukkit.getServer().getClass().getPackage().getName();
        // Returns the last package segment; for a.b.c.xyz it gives xyz.
        return pacote.substring(pacote.lastIndexOf('.') + 1);
    }

    public static Class<?> getNMSClassException(String nome) throws ClassNotFoundException {
        // Throws ClassNotFoundException when the running server has no class by that name in the
        // versioned package.
        return Class.forName("net.minecraft.server." + getVersion() + "." + nome);
    }

    public static void sendTitle(Player player, String title, String subtitle) {
        new TitleUtils().send(player, title, subtitle); // tempos padrão, não os de setTitleTimes
    }

    public static void setTitleTimes(int fadeIn, int fadeOut, int stay) {
        titulo().setTimes(fadeIn, fadeOut, stay);
    }

    public static void sendTitleWithTimes(Player player, String title, String subtitle) {
        titulo().send(player, title, subtitle);
    }

    public static void clearTitle(Player player) {
        titulo().clearTitle(player);
    }

    private static TitleUtils titulo() {
        // Created lazily on first use and then reused, so times stay set across players.
        if (titulos == null) titulos = new TitleUtils();
        return titulos;
    }
}
