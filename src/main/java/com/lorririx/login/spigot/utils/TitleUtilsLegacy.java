/*
 * Sends titles to the player's connection through reflected server classes: a TIMES packet first,
 * then TITLE and an optional SUBTITLE built from JSON text with a colour. Times come from the
 * owning TitleUtils and are used as ticks, or multiplied by 20 when it is not in tick mode. Every
 * reflection failure is swallowed; a failed TIMES packet stops the whole send.
 */
package com.lorririx.login.spigot.utils;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

class TitleUtilsLegacy implements TitleInterface {
    private final TitleUtils titulo;

    TitleUtilsLegacy(TitleUtils titulo) {
        this.titulo = titulo;
    }

    @Override
    public void clearTitle(Player player) {
        enviar(player, "CLEAR", null, null);
    }

    @Override
    public void resetTitle(Player player) {
        enviar(player, "RESET", null, null);
    }

    @Override
    public void send(Player player, String title, String subtitle) {
        // In seconds mode, a stay of 3 becomes 60 ticks.
        int multiplicador = titulo.isTicks() ? 1 : 20;
        try {
            Object tempos = NMS.PacketPlayOutTitle.getConstructor(NMS.PacketPlayOutTitle$EnumTitleAction, NMS.IChatBaseComponent, int.class, int.class, int.class)
                    .newInstance(acao("TIMES"), null, titulo.getFadeInTime() * multiplicador, titulo.getStayTime() * multiplicador, titulo.getFadeOutTime() * multiplicador);
            enviarPacote(player, tempos);
        } catch (Exception ignored) {
            return;
        }
        enviar(player, "TITLE", title, titulo.getColor());
        // A null subtitle sends only the title.
        if (subtitle != null) enviar(player, "SUBTITLE", subtitle, titulo.getSubcolor());
    }

    private void enviar(Player player, String acao, String texto, ChatColor cor) {
        try {
            Object componente = texto == null ? null : NMS.IChatBaseComponent$ChatSerializer.getMethod("a", String.class).invoke(null,
                    "{\"text\":\"" + texto.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"color\":\"" + cor.name().toLowerCase() + "\"}");
            enviarPacote(player, NMS.PacketPlayOutTitle.getConstructor(NMS.PacketPlayOutTitle$EnumTitleAction, NMS.IChatBaseComponent)
                    .newInstance(acao(acao), componente));
        } catch (Exception ignored) {
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object acao(String nome) {
        // The raw cast lets Enum.valueOf accept a class only known at runtime.
        return Enum.valueOf((Class) NMS.PacketPlayOutTitle$EnumTitleAction, nome);
    }

    private static void enviarPacote(Player player, Object pacote) throws Exception {
        // Walks from the Bukkit player to its server handle, then to its connection, and sends the
        // packet there.
        Object handle = player.getClass().getMethod("getHandle").invoke(player);
        Object conexao = handle.getClass().getField("playerConnection").get(handle);
        conexao.getClass().getMethod("sendPacket", NMS.Packet).invoke(conexao, pacote);
    }
}
