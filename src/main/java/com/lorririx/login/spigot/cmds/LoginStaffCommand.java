/*
 * Handles /loginstaff <senha>, the staff password step that follows the normal login. After the
 * permission and stage checks it compares the argument with the stored staff hash, counts failures
 * in Utils' attempts map and kicks the player when the attempts run out. On success it clears the
 * staff stage and either authenticates at once or starts the second login: an emailed code, or a
 * Discord direct message with approve and deny reactions, with the player stored in the pending
 * second-login map under the linked account.
 */
package com.lorririx.login.spigot.cmds;

import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.captchas.CaptchaType;
import com.lorririx.login.spigot.playerdata.PlayerData;
import com.lorririx.login.spigot.segundo_login.SegundoLogin;
import com.lorririx.login.spigot.segundo_login.SegundoLoginType;
import com.lorririx.login.spigot.utils.ConfigManager;
import com.lorririx.login.spigot.utils.DiscordUtils;
import com.lorririx.login.spigot.utils.EmailUtils;
import com.lorririx.login.spigot.utils.Reflection;
import com.lorririx.login.spigot.utils.Utils;

import java.security.SecureRandom;
import java.util.List;

import net.dv8tion.jda.api.MessageBuilder;
import net.dv8tion.jda.api.entities.User;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LoginStaffCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returns false, so Bukkit shows the command usage, for console senders, for other command
        // names and for players without the configured permission.
        if (!(sender instanceof Player) || !command.getName().equalsIgnoreCase("loginstaff")
                || !sender.hasPermission((String) ConfigManager.getDados().get("Login-staff.permissao"))) return false;
        Player player = (Player) sender;
        // A pending head captcha comes first: the menu is opened again and nothing else runs.
        if (Utils.getNoCaptcha().containsKey(player) && Utils.getNoCaptcha().get(player).getType() == CaptchaType.CABECAS) {
            Utils.getNoCaptcha().get(player).send();
            return true;
        }
        // The normal login must be done first, and only players in the staff stage set may go on.
        if (Utils.getPreLogin().contains(player)) {
            player.sendMessage((String) ConfigManager.getDados().get("Mensagens.staff.faca-login"));
            return true;
        }
        if (!Utils.getPreLoginStaff().contains(player)) {
            player.sendMessage((String) ConfigManager.getDados().get("Mensagens.staff.fora-da-etapa"));
            return true;
        }
        if (args.length != 1) {
            player.sendMessage(((String) ConfigManager.getDados().get("Mensagens.uso")).replace("%uso%", "/loginstaff <senha>"));
            return true;
        }
        PlayerData playerData = PlayerData.get(player.getName());
        if (playerData.getSenha_staffer() == null) {
            player.sendMessage((String) ConfigManager.getDados().get("Mensagens.staff.nao-registrado"));
            return true;
        }
        // An existing entry is kept, so the count carries on from its current value instead of
        // starting again.
        if (!Utils.getTentativas().containsKey(player)) {
            Utils.getTentativas().put(player, (Integer) ConfigManager.getDados().get("Login.tentativas"));
        }
        if (!Main.getEncryptionUtils().validadePassword(args[0], playerData.getSenha_staffer())) {
            // Example: with Login.tentativas at 3, the first wrong password leaves restantes at 2
            // and the title shows 1 of 3 errors; the third wrong password leaves 0 and kicks the
            // player.
            int restantes = Utils.getTentativas().get(player) - 1;
            int maximo = (Integer) ConfigManager.getDados().get("Login.tentativas");
            Utils.getTentativas().put(player, restantes);
            player.sendMessage(((String) ConfigManager.getDados().get("Mensagens.staff.senha-incorreta")).replace("%tentativas%", Integer.toString(restantes)));
            // The template is split at %n% into title and subtitle, so it must contain that
            // marker.
            String[] titulo = ((String) ConfigManager.getDados().get("Titulos.senha-incorreta")).split("%n%");
            Reflection.clearTitle(player);
            Reflection.setTitleTimes(0, 5, 99999);
            Reflection.sendTitleWithTimes(player,
                    titulo[0].replace("%erros%", Integer.toString(maximo - restantes)).replace("%max%", Integer.toString(maximo)),
                    titulo[1].replace("%erros%", Integer.toString(maximo - restantes)).replace("%max%", Integer.toString(maximo)));
            if (restantes <= 0) {
                // The entry is removed before the kick, so the player starts again with full
                // attempts after rejoining.
                Utils.getTentativas().remove(player);
                player.kickPlayer(((String) ConfigManager.getDados().get("Mensagens.login.kick-tentativas")).replace("%max%", Integer.toString(maximo)));
            }
            return true;
        }
        // Success resets the attempts and leaves the staff stage before either branch, so a
        // repeated /loginstaff then gets the out-of-stage message.
        Utils.getTentativas().remove(player);
        Utils.getPreLoginStaff().remove(player);
        SegundoLogin segundoLogin = playerData.getSegundoLogin();
        if (!segundoLogin.isUsing()) {
            Utils.autenticate(player, true);
            return true;
        }
        // como RegisterStaffCommand: depois da senha de staff vem o segundo login
        boolean discord = segundoLogin.getType() == SegundoLoginType.DISCORD;
        String[] titulo = ((String) ConfigManager.getDados().get(discord ? "Titulos.segundo-login-discord" : "Titulos.segundo-login-email")).split("%n%");
        Reflection.clearTitle(player);
        Reflection.setTitleTimes(0, 5, 99999);
        Reflection.sendTitleWithTimes(player, titulo[0], titulo[1]);
        // The message lines use & colour codes, which are turned into section signs for chat.
        for (String linha : (List<String>) ConfigManager.getDados().get(discord ? "Mensagens.segundo-login.discord" : "Mensagens.segundo-login.email")) {
            player.sendMessage(linha.replace("&", "§"));
        }
        // Keyed by the linked account, so the waiting player can be found from that account.
        Utils.getPreSegundoLogin().put(segundoLogin.getAccount(), player);
        if (!discord) {
            // nextInt(99999) gives 0 to 99998 without leading zeros, so the code can have one to
            // five digits, for example 42 becomes "42".
            Utils.getCodigos().put(player, Integer.toString(new SecureRandom().nextInt(99999)));
            EmailUtils.sendEmailAutenticar(player, segundoLogin.getAccount());
            return true;
        }
        try {
            // awaitReady and complete block this thread until the bot is ready and the user has
            // been fetched.
            User user = Main.getBot().awaitReady().retrieveUserById(segundoLogin.getAccount()).complete();
            // Opening the DM, sending the approval embed and adding both reactions are queued, so
            // the command returns before they finish.
            user.openPrivateChannel().queue(canal -> canal.sendMessage(new MessageBuilder().setEmbeds(DiscordUtils.createEmbedAprovarLogin(player.getName(), user)).build()).queue(mensagem -> {
                mensagem.addReaction("✅").queue();
                mensagem.addReaction("❌").queue();
            }));
        } catch (InterruptedException e) {
            player.sendMessage((String) ConfigManager.getDados().get("Mensagens.segundo-login.erro-discord"));
        }
        return true;
    }
}
