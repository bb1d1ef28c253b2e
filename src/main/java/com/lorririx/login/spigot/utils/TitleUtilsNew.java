package com.lorririx.login.spigot.utils;

import org.bukkit.entity.Player;

class TitleUtilsNew implements TitleInterface {
    private final int fadeIn;
    private final int fadeOut;
    private final int stay;

    TitleUtilsNew(int fadeIn, int fadeOut, int stay) {
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
        this.stay = stay;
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
        player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }
}
