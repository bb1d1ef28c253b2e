/*
 * Handles /register <senha> <senha> for a player still in the pre-login set who has no stored
 * password. After the match, length and nickname checks, it hashes the password, stores the IP and
 * the registration time, saves the player data and takes the player out of pre-login. A player
 * without security.staff, or any player when Login-staff.ativado is false, is authenticated at
 * once. Others enter the staff stage and get a clickable prompt every three seconds until they
 * leave it.
 */
package com.lorririx.login.spigot.cmds;

import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.captchas.CaptchaType;
import com.lorririx.login.spigot.playerdata.PlayerData;
import com.lorririx.login.spigot.utils.ConfigManager;
import com.lorririx.login.spigot.utils.Reflection;
import com.lorririx.login.spigot.utils.Utils;

import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RegisterCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player) || !command.getName().equalsIgnoreCase("register")) return false;
        Player player = (Player) sender;
        // As in /loginstaff, a pending head captcha is opened again before anything else runs.
        if (Utils.getNoCaptcha().containsKey(player) && Utils.getNoCaptcha().get(player).getType() == CaptchaType.CABECAS) {
            Utils.getNoCaptcha().get(player).send();
            return true;
        }
        // Only players still in the pre-login set can register; anyone else gets the
        // already-authenticated message.
        if (!Utils.getPreLogin().contains(player)) {
            player.sendMessage((String) ConfigManager.getDados().get("Mensagens.ja-autenticado"));
            return true;
        }
        PlayerData playerData = PlayerData.get(player.getName());
        if (playerData.getSenha() != null) {
            player.sendMessage((String) ConfigManager.getDados().get("Mensagens.registro.ja-registrado"));
            return true;
        }
        if (args.length != 2) {
            player.sendMessage(((String) ConfigManager.getDados().get("Mensagens.uso")).replace("%uso%", "/register <senha> <senha>"));
            return true;
        }
        String senha = args[0];
        if (!senha.equals(args[1])) {
            player.sendMessage((String) ConfigManager.getDados().get("Mensagens.senha.diferentes"));
            return true;
        }
        // The accepted lengths are 6 to 15: a 16-character password is too long and a 5-character
        // one is too short.
        if (senha.length() >= 16) {
            player.sendMessage((String) ConfigManager.getDados().get("Mensagens.senha.longa"));
            return true;
        }
        if (senha.length() <= 5) {
            player.sendMessage((String) ConfigManager.getDados().get("Mensagens.senha.curta"));
            return true;
        }
        // The comparison ignores case, so the nick Steve also rules out steve as a password.
        if (senha.equalsIgnoreCase(player.getName())) {
            player.sendMessage((String) ConfigManager.getDados().get("Mensagens.senha.igual-nick"));
            return true;
        }
        playerData.setSenha(Main.getEncryptionUtils().hashPassword(senha));
        // Stores the host IP as text, without the port.
        playerData.setIp(player.getAddress().getAddress().getHostAddress());
        playerData.setRegdate(System.currentTimeMillis());
        playerData.save();
        Utils.getPreLogin().remove(player);
        player.sendMessage((String) ConfigManager.getDados().get("Mensagens.registro.sucesso"));
        player.playSound(player.getLocation(), Main.getCat_purreow(), 1.0F, 1.0F);
        for (String linha : (List<String>) ConfigManager.getDados().get("Mensagens.login.sem-segundo-login")) {
            player.sendMessage(linha.replace("&", "§"));
        }
        // Login-staff.ativado is unboxed directly, so that key must hold a boolean.
        if (!player.hasPermission("security.staff") || !(Boolean) ConfigManager.getDados().get("Login-staff.ativado")) {
            Utils.autenticate(player, false);
            return true;
        }
        // This set is what the repeating task below and /loginstaff check.
        Utils.getPreLoginStaff().add(player);
        String[] titulo = ((String) ConfigManager.getDados().get("Titulos.registrar-staff")).split("%n%");
        Reflection.clearTitle(player);
        Reflection.setTitleTimes(0, 5, 99999);
        Reflection.sendTitleWithTimes(player, titulo[0], titulo[1]);
        new BukkitRunnable() {
            @Override
            public void run() {
                // The task cancels itself once the player is no longer in the staff stage set.
                if (!Utils.getPreLoginStaff().contains(player)) {
                    cancel();
                    return;
                }
                TextComponent texto = new TextComponent(TextComponent.fromLegacyText((String) ConfigManager.getDados().get("Mensagens.staff.clique-registrar")));
                texto.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Clique para criar sua senha de staff").create()));
                // SUGGEST_COMMAND fills the chat box with /registerstaff for the player to finish,
                // without running it.
                texto.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/registerstaff "));
                player.spigot().sendMessage(texto);
            }
        }.runTaskTimer(Main.getInstance(), 0L, 60L);
        return true;
    }
}
