/*
 * Holds players back until they authenticate. On join it applies the per-address account limit and
 * creates the PlayerData. In mode 1 it also stashes and clears the inventory, then resumes an
 * active session, shows a captcha, or asks for /register or /login. Chat is read as input for the
 * player's current step, in a fixed order: email address, Discord ID, linking code, map captcha
 * answer, second-login code; otherwise it is blocked until authentication. Commands and
 * block-to-block movement are blocked the same way. The Utils and ItemUtils collections keyed by
 * Player hold each step's state, and onQuit clears them and notifies the proxy.
 */
package com.lorririx.login.spigot.listeners;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.captchas.Captcha;
import com.lorririx.login.spigot.captchas.CaptchaType;
import com.lorririx.login.spigot.captchas.CaptchaUtils;
import com.lorririx.login.spigot.playerdata.PlayerData;
import com.lorririx.login.spigot.segundo_login.SegundoLogin;
import com.lorririx.login.spigot.segundo_login.SegundoLoginType;
import com.lorririx.login.spigot.utils.ConfigManager;
import com.lorririx.login.spigot.utils.DiscordUtils;
import com.lorririx.login.spigot.utils.EmailUtils;
import com.lorririx.login.spigot.utils.ItemUtils;
import com.lorririx.login.spigot.utils.Reflection;
import com.lorririx.login.spigot.utils.Utils;

import java.security.SecureRandom;
import java.util.List;

import net.dv8tion.jda.api.MessageBuilder;
import net.dv8tion.jda.api.entities.User;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class LoginEventos implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        String ip = player.getAddress().getAddress().getHostAddress();
        // The limit check runs only when Max-contas-por-ip is above zero, so 0 or a negative value
        // turns it off; the kick happens before any PlayerData is created.
        if ((Integer) ConfigManager.getDados().get("Max-contas-por-ip") > 0 && Main.getStorage().checkIp(ip, player.getUniqueId().toString())) {
            player.kickPlayer((String) ConfigManager.getDados().get("Mensagens.entrar.limite-ip"));
            return;
        }
        // PlayerData is created before the mode check, so onQuit finds and saves it even when mode
        // is not 1.
        PlayerData playerData = PlayerData.create(player);
        if (Main.getMode() != 1) return;
        // Contents and armour are kept in ItemUtils keyed by Player, and onQuit puts them back
        // only when this key exists, so the stash must happen before the clear.
        ItemUtils.getItems().put(player, player.getInventory().getContents());
        ItemUtils.getArmorContents().put(player, player.getInventory().getArmorContents());
        player.getInventory().clear();
        // A fresh array of four nulls empties the four armour slots.
        player.getInventory().setArmorContents(new ItemStack[4]);
        // A remembered session counts only for a registered player (password not null) whose
        // session is active for this same IP; the rest of the join flow is then skipped.
        if (playerData.getSenha() != null && playerData.getSession() != null && playerData.getSession().isActive(ip)) {
            player.sendMessage((String) ConfigManager.getDados().get("Mensagens.sessao.autenticado"));
            Utils.autenticate(player, false);
            return;
        }
        player.setWalkSpeed(0F);
        boolean somenteNovos = (Boolean) ConfigManager.getDados().get("Captcha.somente-novos");
        // With Captcha.somente-novos on, registered players never get a captcha; otherwise
        // CaptchaUtils decides, and a null result goes straight to pedirLogin.
        Captcha captcha = somenteNovos && playerData.getSenha() != null ? null : CaptchaUtils.getCaptcha(player);
        if (captcha != null) {
            // Stored so that onChat can check the answer and onQuit can undo a map captcha.
            Utils.getNoCaptcha().put(player, captcha);
            captcha.send();
            return;
        }
        pedirLogin(player);
    }

    // depois do captcha (ou sem captcha): o jogador deve usar /register ou /login
    public static void pedirLogin(Player player) {
        // Whether the player has a password picks both the chat lines and the title, login for
        // registered players and register for new ones.
        boolean registrado = PlayerData.get(player.getName()).getSenha() != null;
        Utils.getPreLogin().add(player);
        for (String linha : (List<String>) ConfigManager.getDados().get(registrado ? "Mensagens.entrar.login" : "Mensagens.entrar.registrar")) {
            // Converts & colour codes into the § form the client shows, e.g. &aOla becomes §aOla.
            player.sendMessage(linha.replace("&", "§"));
        }
        // The configured title must contain %n% to separate title and subtitle; without it
        // titulo[1] is out of range.
        String[] titulo = ((String) ConfigManager.getDados().get(registrado ? "Titulos.login" : "Titulos.registrar")).split("%n%");
        Reflection.clearTitle(player);
        // By the parameter names, this sets fade-in 0, fade-out 5 and stay 99999 on the TitleUtils
        // shared by all players, so the title stays on screen until cleared or replaced.
        Reflection.setTitleTimes(0, 5, 99999);
        Reflection.sendTitleWithTimes(player, titulo[0], titulo[1]);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        PlayerData playerData = PlayerData.get(player.getUniqueId());
        // A player with no PlayerData gets no cleanup and no proxy message.
        if (playerData == null) return;
        // Saved before PlayerData.remove below drops it.
        playerData.save();
        Captcha captcha = Utils.getNoCaptcha().remove(player);
        // A map captcha leaves the captcha map in the player's hand, so it is reset before the
        // inventory is restored over it.
        if (captcha != null && captcha.getType() == CaptchaType.MAPA) {
            Main.getMapHandler().resetMap(player.getInventory().getItemInHand());
        }
        if (ItemUtils.getItems().containsKey(player)) {
            player.getInventory().setContents(ItemUtils.getItems().remove(player));
            player.getInventory().setArmorContents(ItemUtils.getArmorContents().remove(player));
        }
        Utils.getPreLogin().remove(player);
        Utils.getPreLoginStaff().remove(player);
        Utils.getTentativas().remove(player);
        Utils.getCodigos().remove(player);
        Utils.getLinkandoEmail().remove(player);
        Utils.getLinkandoDiscord().remove(player);
        Utils.getLinkandoEmailCodigo().remove(player);
        Utils.getLinkandoDiscordCodigo().remove(player);
        // The pre-second-login map keeps the player as a value, so it is removed through the
        // values view, which drops one entry that maps to this player.
        Utils.getPreSegundoLogin().values().remove(player);
        PlayerData.remove(player.getName(), player.getUniqueId());
        // Sends Desautenticado plus the UUID on the BungeeCord channel; the proxy tests show this
        // removes the UUID from the proxy's authenticated set.
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        out.writeUTF("Desautenticado");
        out.writeUTF(player.getUniqueId().toString());
        player.sendPluginMessage(Main.getInstance(), "BungeeCord", out.toByteArray());
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        // Input is trimmed, so the code 12345 typed with a trailing space still matches.
        String mensagem = event.getMessage().trim();
        Captcha captcha = Utils.getNoCaptcha().get(player);
        // The player stays in the email step until a valid address arrives; only then does the
        // step move to code confirmation.
        if (Utils.getLinkandoEmail().contains(player)) {
            event.setCancelled(true);
            if (!EmailUtils.isValidEmailAddress(mensagem)) {
                player.sendMessage((String) ConfigManager.getDados().get("Mensagens.vincular.email-invalido"));
                return;
            }
            Utils.getLinkandoEmail().remove(player);
            Utils.getCodigos().put(player, novoCodigo());
            Utils.getLinkandoEmailCodigo().put(player, mensagem);
            player.sendMessage((String) ConfigManager.getDados().get("Mensagens.vincular.codigo-enviado"));
            EmailUtils.sendEmailCodigo(player, mensagem);
        } else if (Utils.getLinkandoDiscord().contains(player)) {
            event.setCancelled(true);
            try {
                // awaitReady and complete block the async chat thread until the bot answers. Any
                // failure, such as a non-numeric or unknown ID, falls to the catch before the
                // player leaves the Discord step, so they can try again.
                User user = Main.getBot().awaitReady().retrieveUserById(mensagem).complete();
                String codigo = novoCodigo();
                Utils.getLinkandoDiscord().remove(player);
                Utils.getCodigos().put(player, codigo);
                Utils.getLinkandoDiscordCodigo().put(player, user);
                user.openPrivateChannel().queue(canal -> canal.sendMessage(new MessageBuilder().setEmbeds(DiscordUtils.createEmbedCodigo(codigo, codigo, user)).build()).queue());
                player.sendMessage((String) ConfigManager.getDados().get("Mensagens.vincular.codigo-enviado"));
            } catch (Exception e) {
                player.sendMessage(((String) ConfigManager.getDados().get("Mensagens.vincular.discord-invalido")).replace("%convite%", (String) ConfigManager.getDados().get("Discord.convite")));
            }
        } else if (Utils.getLinkandoEmailCodigo().containsKey(player) || Utils.getLinkandoDiscordCodigo().containsKey(player)) {
            event.setCancelled(true);
            if (!mensagem.equals(Utils.getCodigos().get(player))) {
                player.sendMessage((String) ConfigManager.getDados().get("Mensagens.vincular.codigo-incorreto"));
                return;
            }
            Utils.getCodigos().remove(player);
            SegundoLogin segundoLogin = PlayerData.get(player.getName()).getSegundoLogin();
            segundoLogin.setUsing(true);
            // If both linking maps held the player, email would win.
            if (Utils.getLinkandoEmailCodigo().containsKey(player)) {
                segundoLogin.setType(SegundoLoginType.EMAIL);
                segundoLogin.setAccount(Utils.getLinkandoEmailCodigo().remove(player));
                EmailUtils.sendEmailVinculado(player, segundoLogin.getAccount());
            } else {
                User user = Utils.getLinkandoDiscordCodigo().remove(player);
                segundoLogin.setType(SegundoLoginType.DISCORD);
                segundoLogin.setAccount(user.getId());
                user.openPrivateChannel().queue(canal -> canal.sendMessage(new MessageBuilder().setEmbeds(DiscordUtils.createEmbedLink(player.getName(), user)).build()).queue());
            }
            player.sendMessage((String) ConfigManager.getDados().get("Mensagens.vincular.vinculado"));
        } else if (captcha != null && captcha.getType() == CaptchaType.MAPA) {
            event.setCancelled(true);
            // The map captcha answer is compared without case, so ABC matches abc.
            if (!mensagem.equalsIgnoreCase(captcha.getAnswer())) {
                player.sendMessage((String) ConfigManager.getDados().get("Mensagens.captcha.incorreto"));
                return;
            }
            // Chat events arrive off the main thread, so inventory, map and title changes are
            // queued onto the server thread.
            noServidor(() -> {
                Main.getMapHandler().resetMap(player.getInventory().getItemInHand());
                player.getInventory().clear();
                Utils.getNoCaptcha().remove(player);
                player.sendMessage((String) ConfigManager.getDados().get("Mensagens.captcha.correto"));
                pedirLogin(player);
            });
        } else if (Utils.getPreSegundoLogin().containsValue(player) && Utils.getCodigos().containsKey(player)) {
            event.setCancelled(true);
            if (!mensagem.equals(Utils.getCodigos().get(player))) {
                int max = (Integer) ConfigManager.getDados().get("Login.tentativas");
                // Attempts start at Login.tentativas. With a value of 3, the first wrong code
                // leaves 2 and the third leaves 0, which kicks the player.
                int restantes = Utils.getTentativas().getOrDefault(player, max) - 1;
                Utils.getTentativas().put(player, restantes);
                player.sendMessage((String) ConfigManager.getDados().get("Mensagens.vincular.codigo-incorreto"));
                // códigos errados demais: expulso, como no /login
                if (restantes <= 0) {
                    noServidor(() -> player.kickPlayer(((String) ConfigManager.getDados().get("Mensagens.segundo-login.kick-tentativas")).replace("%max%", Integer.toString(max))));
                }
                return;
            }
            Utils.getCodigos().remove(player);
            Utils.getTentativas().remove(player);
            Utils.getPreSegundoLogin().values().remove(player);
            // Codes, attempts and the pre-second-login entry are cleared first, so a repeated
            // correct code does not authenticate twice.
            noServidor(() -> Utils.autenticate(player, true));
        } else if (!Utils.isAutenticated(player)) {
            event.setCancelled(true);
            player.sendMessage((String) ConfigManager.getDados().get("Mensagens.bloqueado.chat"));
        }
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        // Only the first word counts, in lower case, so /LOGIN secret becomes /login.
        String comando = event.getMessage().split(" ")[0].toLowerCase();
        // /mudarsenha stays blocked before authentication even if it is listed among the login
        // commands.
        if (Utils.isAutenticated(player) || (Utils.getLoginCommands().contains(comando) && !comando.equals("/mudarsenha"))) return;
        event.setCancelled(true);
        player.sendMessage((String) ConfigManager.getDados().get("Mensagens.bloqueado.comando"));
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Location de = event.getFrom();
        Location para = event.getTo();
        if (para == null || Utils.isAutenticated(event.getPlayer())) return;
        // Only a change of block is cancelled, so turning the head or moving within one block (x
        // 10.2 to 10.8 stays block 10) is allowed.
        if (de.getBlockX() != para.getBlockX() || de.getBlockY() != para.getBlockY() || de.getBlockZ() != para.getBlockZ()) {
            event.setCancelled(true);
        }
    }

    private static String novoCodigo() {
        // Gives 0 to 99998 with no leading zeros, so 42 is sent as 42; onChat compares it to the
        // trimmed message with exact equality.
        return Integer.toString(new SecureRandom().nextInt(99999));
    }

    private static void noServidor(Runnable tarefa) {
        // runTask runs the task on the server's main thread on a later tick, not right away.
        new BukkitRunnable() {
            @Override
            public void run() {
                tarefa.run();
            }
        }.runTask(Main.getInstance());
    }
}
