/*
 * Sends titles through the Bukkit player API; clearing and resetting both call resetTitle. The
 * shared fade-in, stay and fade-out values are passed as they are, with none of the ×20 scaling
 * the reflective variant applies.
 */
package com.lorririx.login.spigot.utils;

import org.bukkit.entity.Player;

class TitleUtilsNew implements TitleInterface {
    private final TitleUtils titulo;

    TitleUtilsNew(TitleUtils titulo) {
        this.titulo = titulo;
    }

    @Override
    public void clearTitle(Player player) {
        player.resetTitle();
    }

    @Override
    public void resetTitle(Player player) {
        player.resetTitle();
    }

    @Override
    public void send(Player player, String title, String subtitle) {
        player.sendTitle(title, subtitle, titulo.getFadeInTime(), titulo.getStayTime(), titulo.getFadeOutTime());
    }
}
