/*
 * Handles the login command for a player who is waiting to authenticate. It checks the typed
 * password against the stored one and counts failed attempts per player, kicking the player when
 * they run out. After a correct password it chooses the next step: authenticate at once, start a
 * Discord or email second login, or start the staff login or staff registration prompt. The Utils
 * collections hold the state across steps: pre-login, attempts, pending second logins, codes and
 * pending staff logins. Every config key, placeholder and text is read from the static string
 * table. That table is indexed through the int table, so both must be filled before the first
 * command runs.
 */
package com.lorririx.login.spigot.cmds;

import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.captchas.Captcha;
import com.lorririx.login.spigot.captchas.CaptchaType;
import com.lorririx.login.spigot.playerdata.PlayerData;
import com.lorririx.login.spigot.segundo_login.SegundoLoginType;
import com.lorririx.login.spigot.utils.ConfigManager;
import com.lorririx.login.spigot.utils.DiscordUtils;
import com.lorririx.login.spigot.utils.EmailUtils;
import com.lorririx.login.spigot.utils.Reflection;
import com.lorririx.login.spigot.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.dv8tion.jda.api.MessageBuilder;
import net.dv8tion.jda.api.entities.User;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Executor for the login command. Every message, title and key comes from ConfigManager.getDados()
 * under keys held in the strings table.
 */
public class LoginCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // strings[ints[0]] is "login", so only players running this command get past this check.
        if (sender instanceof Player && command.getName().equalsIgnoreCase(LoginCommand.strings[LoginCommand.ints[0]])) {
            Player player = (Player) sender;

            // A pending captcha of type CABECAS must be solved first. The captcha is resent and
            // the login attempt is ignored until it is gone from the no-captcha map.
            if (Utils.getNoCaptcha().containsKey(player) && ((Captcha) Utils.getNoCaptcha().get(player)).getType() == CaptchaType.CABECAS) {
                ((Captcha) Utils.getNoCaptcha().get(player)).send();
                return LoginCommand.ints[1] != 0;
            }

            // Only players still in the pre-login set may log in. Anyone else gets the "already
            // authenticated" message.
            if (!Utils.getPreLogin().contains(player)) {
                player.sendMessage((String) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[1]]));
                return LoginCommand.ints[1] != 0;
            }
            // Exactly one argument, the password, is accepted. Otherwise the usage message is sent
            // with its %uso% placeholder replaced by "/login <senha>".
            if (args.length != LoginCommand.ints[1]) {
                player.sendMessage(((String) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[2]])).replace(LoginCommand.strings[LoginCommand.ints[3]], LoginCommand.strings[LoginCommand.ints[4]]));
                return LoginCommand.ints[1] != 0;
            }

            PlayerData playerData = PlayerData.get(player.getName());
            // A missing stored password means the account was never registered, so there is
            // nothing to check against.
            if (playerData.getSenha() == null) {
                player.sendMessage((String) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[5]]));
                return LoginCommand.ints[1] != 0;
            }

            // The attempt counter is seeded once from Login.tentativas and then kept across calls.
            // It is cleared only on success or on the kick below, so retrying never resets it.
            if (!Utils.getTentativas().containsKey(player)) {
                Utils.getTentativas().put(player, (Integer) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[6]]));
            }
            // A wrong password takes one from the remaining attempts. For example, with
            // Login.tentativas at 3, the first failure leaves 2. The chat message shows 2 as
            // %tentativas%, and the title shows 3 - 2 = 1 as %erros% and 3 as %max%.
            if (!Main.getEncryptionUtils().validadePassword(args[LoginCommand.ints[0]], playerData.getSenha())) {
                Utils.getTentativas().put(player, Utils.getTentativas().get(player) - LoginCommand.ints[1]);
                // The title text must contain the %n% separator. Part 0 becomes the title and part
                // 1 the subtitle, and a text without it fails when part 1 is read.
                String[] titleParts = ((String) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[7]]))
                                .split(LoginCommand.strings[LoginCommand.ints[8]]);
                int attempts = Utils.getTentativas().get(player);
                int maxAttempts = (Integer) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[9]]);

                player.sendMessage(((String) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[10]]))
                		.replace(LoginCommand.strings[LoginCommand.ints[11]], Integer.toString(attempts)));

                Reflection.clearTitle(player);
                Reflection.setTitleTimes(LoginCommand.ints[0], LoginCommand.ints[5], LoginCommand.ints[12]);
                Reflection.sendTitleWithTimes(player,
                        titleParts[LoginCommand.ints[0]].replace(LoginCommand.strings[LoginCommand.ints[13]],
                        Integer.toString(((Integer) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[14]])) - attempts)).replace(LoginCommand.strings[LoginCommand.ints[15]], Integer.toString(maxAttempts)),
                        titleParts[LoginCommand.ints[1]].replace(LoginCommand.strings[LoginCommand.ints[16]],
                        Integer.toString(((Integer) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[17]])) - attempts)).replace(LoginCommand.strings[LoginCommand.ints[18]], Integer.toString(maxAttempts)));

                // When no attempts remain, the counter is removed before the kick. A later join
                // therefore starts again from the configured value. In the example, the third
                // failure reaches 0 and the kick message shows %max% as 3.
                if (attempts <= 0) {
                    Utils.getTentativas().remove(player);
                    player.kickPlayer(((String) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[19]])).replace(LoginCommand.strings[LoginCommand.ints[20]],
                            Integer.toString(((Integer) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[21]])))));
                } else {
                    return LoginCommand.ints[1] != 0;
                }
                return LoginCommand.ints[1] != 0;
            }

            // A correct password clears both the attempt counter and pre-login membership. Later
            // steps track the player in their own collections instead.
            Utils.getTentativas().remove(player);
            Utils.getPreLogin().remove(player);

            // Players with no second-login account get a sound and the advice lines, with & turned
            // into the § colour sign. The flow then continues.
            if (playerData.getSegundoLogin().getAccount() == null) {
                player.playSound(player.getLocation(), Main.getCat_purreow() , 1.0f, 1.0f);
                for (String line : ((List<String>) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[22]]))) {
                    player.sendMessage(line.replace(LoginCommand.strings[LoginCommand.ints[23]], LoginCommand.strings[LoginCommand.ints[24]]));
                }
            }

            // Without the security.staff permission, or with Login-staff.ativado off, the staff
            // step is skipped. A player not using a second login is then authenticated right away,
            // with false passed to Utils.autenticate.
            if ((!player.hasPermission(LoginCommand.strings[LoginCommand.ints[25]]) || !(Boolean) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[26]])) && !playerData.getSegundoLogin().isUsing()) {
                Utils.autenticate(player, LoginCommand.ints[0] != 0);
                return LoginCommand.ints[1] != 0;
            }
            // Same staff condition, but the player has a second login enabled. The Discord and
            // email branches each return. Any other type falls through to the staff section below.
            if ((!player.hasPermission(LoginCommand.strings[LoginCommand.ints[27]]) || !(Boolean) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[28]]))
                    && playerData.getSegundoLogin().isUsing()) {
                if (playerData.getSegundoLogin().getType() == SegundoLoginType.DISCORD) {
                    Reflection.clearTitle(player);
                    Reflection.setTitleTimes(LoginCommand.ints[0], LoginCommand.ints[5], LoginCommand.ints[12]);
                    Reflection.sendTitleWithTimes(player,
                            ((String) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[29]])).split(LoginCommand.strings[LoginCommand.ints[30]])[LoginCommand.ints[0]],
                            ((String) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[31]])).split(LoginCommand.strings[LoginCommand.ints[32]])[LoginCommand.ints[1]]);
                    for (String line : (List<String>) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[33]])) {
                        player.sendMessage(line.replace(LoginCommand.strings[LoginCommand.ints[34]],
                                LoginCommand.strings[LoginCommand.ints[35]]));
                    }
                    // The pending entry is keyed by the Discord account id, so an approval from
                    // that account can find the waiting player.
                    Utils.getPreSegundoLogin().put(playerData.getSegundoLogin().getAccount(), player);

                    try {
                        // awaitReady and complete both block the calling thread until the bot is
                        // ready and the user is fetched. Only an interrupt is caught here, and it
                        // sends the Discord error message.
                        User user = Main.getBot().awaitReady().retrieveUserById(playerData.getSegundoLogin().getAccount()).complete();
                        // The approval embed is sent by direct message, and the two reactions are
                        // added only after the send succeeds.
                        user.openPrivateChannel()
                        .queue(channel -> channel.sendMessage(new MessageBuilder().setEmbeds(DiscordUtils.createEmbedAprovarLogin(player.getName(), user)).build())
                        .queue(sentMessage -> {
                            sentMessage.addReaction(LoginCommand.strings[LoginCommand.ints[52]]).queue();
                            sentMessage.addReaction(LoginCommand.strings[LoginCommand.ints[53]]).queue();
                        }));
                    } catch (InterruptedException e) {
                        player.sendMessage((String) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[36]]));
                    }
                    return LoginCommand.ints[1] != 0;
                }
                if (playerData.getSegundoLogin().getType() == SegundoLoginType.EMAIL) {
                    Reflection.clearTitle(player);
                    Reflection.setTitleTimes(LoginCommand.ints[0], LoginCommand.ints[5], LoginCommand.ints[12]);
                    Reflection.sendTitleWithTimes(player,
                    		((String) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[37]])).split(LoginCommand.strings[LoginCommand.ints[38]])[LoginCommand.ints[0]],
                    		((String) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[39]])).split(LoginCommand.strings[LoginCommand.ints[40]])[LoginCommand.ints[1]]);
                    for (String line : (List<String>) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[41]])) {
                        player.sendMessage(line.replace(LoginCommand.strings[LoginCommand.ints[42]],
                                LoginCommand.strings[LoginCommand.ints[43]]));
                    }
                    Utils.getPreSegundoLogin().put(playerData.getSegundoLogin().getAccount(), player);
                    // The random code is below ints[12] and is stored per player before the email
                    // call. The code map is therefore already filled when sendEmailAutenticar
                    // runs.
                    String accountcodigo = Integer.toString(new SecureRandom().nextInt(LoginCommand.ints[12]));
                    Utils.getCodigos().put(player, accountcodigo);
                    EmailUtils.sendEmailAutenticar(player, playerData.getSegundoLogin().getAccount());
                    return LoginCommand.ints[1] != 0;
                }
            }

            // The staff section is reached only by staff with staff login enabled, or by a
            // second-login type matching neither branch. A stored staff password leads to the
            // staff login prompt. Its absence leads to the registration prompt further down.
            if (playerData.getSenha_staffer() != null) {
                // Membership in the pre-login-staff set is what keeps the repeating prompt below
                // alive.
                Utils.getPreLoginStaff().add(player);
                Reflection.clearTitle(player);
                Reflection.setTitleTimes(LoginCommand.ints[0], LoginCommand.ints[5], LoginCommand.ints[12]);
                Reflection.sendTitleWithTimes(player,
                        ((String) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[44]])).split(LoginCommand.strings[LoginCommand.ints[45]])[LoginCommand.ints[0]],
                        ((String) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[46]])).split(LoginCommand.strings[LoginCommand.ints[47]])[LoginCommand.ints[1]]);
                // Resends a clickable prompt at once and then every 60 ticks, off the main thread.
                // Clicking fills in "/loginstaff " in the chat box. The task cancels itself on the
                // first run after the player leaves the pre-login-staff set.
                new BukkitRunnable() {
                    // Config key of the prompt, its hover text and the suggested command
                    private final String[] prompt = {
                            "Mensagens.staff.clique-login",
                            "§7Clique para digitar sua senha staff",
                            "/loginstaff "
                    };

                    @Override
                    public void run() {
                        // The set is checked again on each run, so no separate cancellation handle
                        // needs to be kept.
                        if (Utils.getPreLoginStaff().contains(player)) {
                            // The prompt text is read from the config key at index 0. Indices 1
                            // and 2 are used as literal hover text and command.
                            TextComponent textComponent = new TextComponent(TextComponent.fromLegacyText((String) ConfigManager.getDados().get(prompt[LoginCommand.ints[0]])));
                            textComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(prompt[LoginCommand.ints[1]]).create()));
                            textComponent.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, prompt[LoginCommand.ints[2]]));
                            player.spigot().sendMessage(textComponent);
                        } else {
                            cancel();
                        }
                    }
                }.runTaskTimerAsynchronously(Main.getInstance(), 0L, 60L);
                return LoginCommand.ints[1] != 0;
            }

            // Staff with no staff password yet are also put in the pre-login-staff set. Here the
            // same set drives the registration prompt.
            Utils.getPreLoginStaff().add(player);
            Reflection.clearTitle(player);
            Reflection.setTitleTimes(LoginCommand.ints[0], LoginCommand.ints[5], LoginCommand.ints[12]);
            Reflection.sendTitleWithTimes(player,
                    ((String) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[48]])).split(LoginCommand.strings[LoginCommand.ints[49]])[LoginCommand.ints[0]],
                    ((String) ConfigManager.getDados().get(LoginCommand.strings[LoginCommand.ints[50]])).split(LoginCommand.strings[LoginCommand.ints[51]])[LoginCommand.ints[1]]);

            // Same repeating prompt as the staff login one, but it suggests "/registerstaff " and
            // reads its text from the registration key.
            new BukkitRunnable() {
                // Config key of the prompt, its hover text and the suggested command
                private final String[] prompt = {
                        "Mensagens.staff.clique-registrar",
                        "§7Clique para criar sua senha staff",
                        "/registerstaff "
                };

                @Override
                public void run() {
                    // The loop ends only when the player leaves the pre-login-staff set.
                    if (Utils.getPreLoginStaff().contains(player)) {
                        TextComponent textComponent = new TextComponent(TextComponent.fromLegacyText((String) ConfigManager.getDados().get(prompt[LoginCommand.ints[0]])));
                        textComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(prompt[LoginCommand.ints[1]]).create()));
                        textComponent.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, prompt[LoginCommand.ints[2]]));
                        player.spigot().sendMessage(textComponent);
                    } else {
                        cancel();
                    }
                }
            }.runTaskTimerAsynchronously(Main.getInstance(), 0L, 60L);
            return LoginCommand.ints[1] != 0;
        }

        // Non-player senders and other command names get false.
        return LoginCommand.ints[0] != 0;
    }

    // Encoded config keys and texts, decoded once when the class loads
    private static String[] strings;

    // Index table used to address the string table and a few numeric values
    private static int[] ints;

    static {
        // The int table must be built first, since initStringConstants sizes and indexes the
        // string table through it.
        initIntConstants();
        initStringConstants();
    }

    private static void initStringConstants() {
        // The table size comes from ints[54], and each entry is placed at the position ints[i]
        // gives. Slots that no assignment reaches stay null.
        strings = new String[ints[54]];
        // The command name compared in onCommand.
        strings[ints[0]] = "login";
        strings[ints[1]] = "Mensagens.ja-autenticado";
        strings[ints[2]] = "Mensagens.uso";
        // Placeholder replaced by the usage text on the next line.
        strings[ints[3]] = "%uso%";
        strings[ints[4]] = "/login <senha>";
        strings[ints[5]] = "Mensagens.login.nao-registrado";
        // The attempt budget key, read for the initial count, the %erros% base and the %max%
        // value.
        strings[ints[6]] = "Login.tentativas";
        strings[ints[7]] = "Titulos.senha-incorreta";
        // Separator between title and subtitle in title texts.
        strings[ints[8]] = "%n%";
        strings[ints[9]] = "Login.tentativas";
        strings[ints[10]] = "Mensagens.login.senha-incorreta";
        strings[ints[11]] = "%tentativas%";
        strings[ints[13]] = "%erros%";
        strings[ints[14]] = "Login.tentativas";
        strings[ints[15]] = "%max%";
        strings[ints[16]] = "%erros%";
        strings[ints[17]] = "Login.tentativas";
        strings[ints[18]] = "%max%";
        strings[ints[19]] = "Mensagens.login.kick-tentativas";
        strings[ints[20]] = "%max%";
        strings[ints[21]] = "Login.tentativas";
        strings[ints[22]] = "Mensagens.login.sem-segundo-login";
        // Colour prefix swapped for the section sign before lines are sent to chat.
        strings[ints[23]] = "&";
        strings[ints[24]] = "§";
        // Permission that, together with Login-staff.ativado, sends a player into the staff step.
        strings[ints[25]] = "security.staff";
        strings[ints[26]] = "Login-staff.ativado";
        strings[ints[27]] = "security.staff";
        strings[ints[28]] = "Login-staff.ativado";
        strings[ints[29]] = "Titulos.segundo-login-discord";
        strings[ints[30]] = "%n%";
        strings[ints[31]] = "Titulos.segundo-login-discord";
        strings[ints[32]] = "%n%";
        strings[ints[33]] = "Mensagens.segundo-login.discord";
        strings[ints[34]] = "&";
        strings[ints[35]] = "§";
        strings[ints[36]] = "Mensagens.segundo-login.erro-discord";
        strings[ints[37]] = "Titulos.segundo-login-email";
        strings[ints[38]] = "%n%";
        strings[ints[39]] = "Titulos.segundo-login-email";
        strings[ints[40]] = "%n%";
        strings[ints[41]] = "Mensagens.segundo-login.email";
        strings[ints[42]] = "&";
        strings[ints[43]] = "§";
        strings[ints[44]] = "Titulos.login-staff";
        strings[ints[45]] = "%n%";
        strings[ints[46]] = "Titulos.login-staff";
        strings[ints[47]] = "%n%";
        strings[ints[48]] = "Titulos.registrar-staff";
        strings[ints[49]] = "%n%";
        strings[ints[50]] = "Titulos.registrar-staff";
        strings[ints[51]] = "%n%";
        // Reactions added to the Discord approval message.
        strings[ints[52]] = "✅";
        strings[ints[53]] = "❌";
    }

    private static String decryptDesTruncated(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[2], secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder decoded = new StringBuilder();
        int keyIndex = ints[0];
        for(char enc : encoded.toCharArray()) {
            decoded.append((char) (enc ^ key.toCharArray()[keyIndex % key.length()]));
            keyIndex++;
        }

        return String.valueOf(decoded);
    }

    private static String decryptDesFull(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[2], secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants() {
        // Fixed size of 55 covers indices 0 to 54, including ints[54], which sizes the string
        // table.
        ints = new int[55];
        ints[0] = 0;
        // " ".length() is 1. Several entries are built from it and from shifts of it, and ints[1]
        // != 0 gives the true returned by onCommand.
        ints[1] = " ".length();
        // 1 shifted left by 1 is 2, the value passed as the cipher mode.
        ints[2] = " ".length() << " ".length();
        ints[3] = 3;
        ints[4] = 4;
        ints[5] = 0x31 ^ 0x34;
        ints[6] = 6;
        ints[7] = 0xab ^ 0xb6 ^ (0xa8 ^ 0xa5) << " ".length();
        ints[8] = 8;
        ints[9] = 0x93 ^ 0x9a;
        ints[10] = 10;
        ints[11] = 0x1a ^ 0x11;
        // The sum of these literals is the bound for the email code and also a title time
        // argument.
        ints[12] = 9130 + 25361 - 5182 + 70690;
        ints[13] = "   ".length() << (" ".length() << " ".length());
        ints[14] = 0xbe ^ 0xb3;
        ints[15] = ((0x9f ^ 0xb2) << " ".length() ^ (0x26 ^ 0x7b)) << " ".length();
        ints[16] = 15;
        ints[17] = 16;
        ints[18] = 0x90 ^ 0x81;
        ints[19] = (0x1c ^ 0x15) << " ".length();
        ints[20] = 0 ^ 0x13;
        ints[21] = 20;
        ints[22] = 21;
        ints[23] = (0x1b ^ 0x10) << " ".length();
        ints[24] = 0x99 ^ 0x8e;
        ints[25] = 24;
        ints[26] = 0x59 ^ 0x40;
        ints[27] = (1 + 44 - 17 + 135 ^ (0xcb ^ 0x9c) << " ".length()) << " ".length();
        ints[28] = 0x13 ^ 8;
        ints[29] = 28;
        ints[30] = 0x6a ^ 0x77;
        ints[31] = 30;
        ints[32] = 0xa2 ^ 0xbd;
        ints[33] = 32;
        ints[34] = 33;
        ints[35] = (0x38 ^ 0x29) << " ".length();
        ints[36] = 35;
        ints[37] = 36;
        ints[38] = 0x32 ^ 0x17;
        ints[39] = (8 ^ 0x1b) << " ".length();
        ints[40] = 0x71 ^ 0x56;
        ints[41] = 40;
        ints[42] = 0x20 ^ 9;
        ints[43] = 42;
        ints[44] = (0x2a ^ 7) << " ".length() ^ (0x55 ^ 0x24);
        ints[45] = 44;
        ints[46] = 0xe ^ 0x23;
        ints[47] = (0x81 ^ 0x96) << " ".length();
        ints[48] = 47;
        ints[49] = 48;
        ints[50] = 0xbc ^ 0xc1 ^ (0x67 ^ 0x74) << (" ".length() << " ".length());
        ints[51] = 50;
        ints[52] = (0x82 ^ 0x85) << "   ".length() ^ (0x49 ^ 0x42);
        ints[53] = 52;
        ints[54] = 53;
    }
}
