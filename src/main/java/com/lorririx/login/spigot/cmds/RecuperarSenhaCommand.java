/*
 * Handles the password-recovery command for players who have not yet authenticated and have a
 * second login linked. With no arguments it generates a random numeric code and stores it per
 * player in a shared map from Utils. It then delivers the code by Discord direct message or by
 * email, depending on the linked type. With a code and a new password it checks the code against
 * that map and counts down remaining attempts in a second shared map, kicking the player when they
 * run out; on a match it validates the new password, stores its hash and kicks the player. Config
 * keys, placeholders and literals come from the strings table, whose slots are picked through the
 * constants table, so both must be filled before any call.
 */
package com.lorririx.login.spigot.cmds;

import com.lorririx.login.spigot.Main;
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

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RecuperarSenhaCommand implements CommandExecutor {

    /**
     * Config keys, placeholder tokens and literal texts, read as strings[constants[i]]; the first
     * four are read directly, which matches because constants[0] to constants[3] equal 0 to 3.
     */
    private static String[] strings;
    /**
     * Index table: slot k holds k for k up to 3, 99999 at slot 4, and k-1 from slot 5 on, so
     * strings[constants[5]] is strings[4]; it also supplies the password length bounds used below.
     */
    private static int[] constants;

    static {
        // Must run before initStrings, which sizes its array and picks every slot through
        // constants; in the other order the class would fail to load with a NullPointerException.
        initConstants();
        initStrings();
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false makes Bukkit print the command's usage text; senders that are not
        // players and other command names end here.
        if (!(sender instanceof Player) || !command.getName().equalsIgnoreCase(strings[0])) {
            return false;
        }

        Player player = (Player) sender;

        // A pending captcha of type CABECAS is resent and blocks recovery until it is solved.
        if (Utils.getNoCaptcha().containsKey(player) && Utils.getNoCaptcha().get(player).getType() == CaptchaType.CABECAS) {
            Utils.getNoCaptcha().get(player).send();

            return true;
        }

        // Only players still in the pre-login set may recover; everyone else gets the
        // already-authenticated message.
        if (!Utils.getPreLogin().contains(player)) {
            player.sendMessage(((String) ConfigManager.getDados().get(strings[1])));

            return true;
        }

        PlayerData playerData = PlayerData.get(player.getName());

        if (!playerData.getSegundoLogin().isUsing()) {
            player.sendMessage(((String) ConfigManager.getDados().get(strings[2])));

            return true;
        }

        if (args.length == 0) {
            // Only one code per player at a time: while one is stored, a new request is refused.
            if (Utils.getCodigos().containsKey(player)) {
                player.sendMessage(((String) ConfigManager.getDados().get(strings[3])));

                return true;
            }

            // nextInt(99999) yields 0 to 99998 with no zero padding, so a code can be as short as
            // one digit, for example "42".
            Utils.getCodigos().put(player, Integer.toString(new SecureRandom().nextInt(99999)));

            if (playerData.getSegundoLogin().getType() == SegundoLoginType.DISCORD) {
                try {
                    // awaitReady blocks until the bot is connected and complete blocks on the user
                    // lookup; a failure in either lands in the catch below.
                    User user = Main.getBot().awaitReady().retrieveUserById(playerData.getSegundoLogin().getAccount()).complete();

                    for (String msg : ((List<String>) ConfigManager.getDados().get(strings[constants[5]]))) {
                        // Each line of the configured list has & replaced with the § color prefix
                        // before sending.
                        player.sendMessage(msg.replace(strings[constants[6]], strings[constants[7]]));
                    }

                    // The embed is sent asynchronously and reads the code from the shared map when
                    // the channel opens, not when this line runs.
                    user.openPrivateChannel().queue((canal) -> {
                        canal.sendMessage(new MessageBuilder().setEmbeds(DiscordUtils.createEmbedRecuperarSenha(player.getName(), Utils.getCodigos().get(player), user)).build()).queue();
                    });
                } catch (Exception ignore) {
                    player.sendMessage(((String) ConfigManager.getDados().get(strings[constants[8]])));

                    // Dropping the stored code after a failure lets the player request a new one
                    // instead of getting the pending-code message.
                    Utils.getCodigos().remove(player);
                }

                return true;
            }

            if (playerData.getSegundoLogin().getType() == SegundoLoginType.EMAIL) {
                for (String msg : ((List<String>) ConfigManager.getDados().get(strings[constants[9]]))) {
                    player.sendMessage(msg.replace(strings[constants[10]], strings[constants[11]]));
                }

                // If the linked type is neither DISCORD nor EMAIL, the stored code stays and
                // control falls through to the usage message below.
                EmailUtils.sendEmailCodigoRecuperarSenha(player, playerData.getSegundoLogin().getAccount());

                return true;
            }
        }

        if (args.length != 2) {
            player.sendMessage(((String) ConfigManager.getDados().get(strings[constants[12]])).replace(strings[constants[13]], strings[constants[14]]));

            return true;
        }

        // The attempt counter is seeded from Recuperar-senha.tentativas on the first two-argument
        // use and only counts down after that.
        if (!Utils.getTentativas().containsKey(player)) {
            Utils.getTentativas().put(player, (Integer) ConfigManager.getDados().get(strings[constants[15]]));
        }

        // With no code pending the map returns null, equals is false, and the call counts as a
        // wrong attempt.
        if (!args[0].equals(Utils.getCodigos().get(player))) {
            Utils.getTentativas().put(player, Utils.getTentativas().get(player) - 1);

            player.sendMessage(((String) ConfigManager.getDados().get(strings[constants[16]])).replace(strings[constants[17]], Integer.toString(Utils.getTentativas().get(player))));

            Reflection.clearTitle(player);

            Reflection.setTitleTimes(0, 5, 99999);

            // The configured title is split on %n% into title and subtitle; %erros% becomes the
            // maximum minus the remaining attempts and %max% the maximum. With a maximum of 3 and
            // a first miss, 2 remain and %erros% shows 1.
            Reflection.sendTitleWithTimes(player, ((String) ConfigManager.getDados().get(strings[constants[18]]))
                    .split(strings[constants[19]])[0]
                    .replace(strings[constants[20]], Integer.toString(((Integer) ConfigManager.getDados().get(strings[constants[21]])) - Utils.getTentativas().get(player)))
                    .replace(strings[constants[22]], Integer.toString(((Integer) ConfigManager.getDados().get(strings[constants[23]])))),
                    (((String) ConfigManager.getDados().get(strings[constants[24]]))
                            .split(strings[constants[25]])[1])
                            .replace(strings[constants[26]], Integer.toString(((Integer) ConfigManager.getDados().get(strings[constants[27]])) - Utils.getTentativas().get(player)))
                            .replace(strings[constants[28]], Integer.toString(((Integer) ConfigManager.getDados().get(strings[constants[29]])))));

            // Both maps are cleared before the kick, so a returning player starts with a full
            // attempt count and must request a new code.
            if (Utils.getTentativas().get(player) <= 0) {
                Utils.getTentativas().remove(player);
                Utils.getCodigos().remove(player);

                player.kickPlayer(((String) ConfigManager.getDados().get(strings[constants[30]])).replace(strings[constants[31]], Integer.toString(((Integer) ConfigManager.getDados().get(strings[constants[32]])))));
            }

            return true;
        }

        String senha = args[1];

        // constants[17] is 16 and constants[6] is 5, so only passwords of 6 to 15 characters pass
        // these two checks.
        if (senha.length() >= constants[17]) {
            player.sendMessage(((String) ConfigManager.getDados().get(strings[constants[33]])));

            return true;
        }

        if (senha.length() <= constants[6]) {
            player.sendMessage(((String) ConfigManager.getDados().get(strings[constants[34]])));

            return true;
        }

        // The comparison ignores case, so a player named abc cannot choose ABC.
        if (senha.equalsIgnoreCase(player.getName())) {
            player.sendMessage(((String) ConfigManager.getDados().get(strings[constants[35]])));

            return true;
        }

        // Only the hash produced by Main's encryption utility is stored, replacing the previous
        // password.
        playerData.setSenha(Main.getEncryptionUtils().hashPassword(senha));

        // Clearing the code and the counter ends this recovery, so the same code cannot be used
        // again.
        Utils.getTentativas().remove(player);
        Utils.getCodigos().remove(player);

        player.playSound(player.getLocation(), Main.getLevel_up_sound(), 1, 1);

        // After a successful change the player is kicked and must log in again with the new
        // password.
        player.kickPlayer(((String) ConfigManager.getDados().get(strings[constants[36]])));

        return true;
    }

    private static void initStrings() {
        // constants[37] is 36, so the array has slots 0 to 35, and each of them is filled below,
        // with repeated keys kept in separate slots.
        strings = new String[constants[37]];

        strings[constants[0]] = "recuperarsenha";
        strings[constants[1]] = "Mensagens.ja-autenticado";
        strings[constants[2]] = "Mensagens.recuperar-senha.sem-segundo-login";
        strings[constants[3]] = "Mensagens.recuperar-senha.codigo-pendente";
        strings[constants[5]] = "Mensagens.recuperar-senha.discord";
        strings[constants[6]] = "&";
        strings[constants[7]] = "§";
        strings[constants[8]] = "Mensagens.segundo-login.erro-discord";
        strings[constants[9]] = "Mensagens.recuperar-senha.email";
        strings[constants[10]] = "&";
        strings[constants[11]] = "§";
        strings[constants[12]] = "Mensagens.uso";
        strings[constants[13]] = "%uso%";
        strings[constants[14]] = "/recuperarsenha <codigo> <novasenha>";
        strings[constants[15]] = "Recuperar-senha.tentativas";
        strings[constants[16]] = "Mensagens.recuperar-senha.codigo-incorreto";
        strings[constants[17]] = "%tentativas%";
        strings[constants[18]] = "Titulos.codigo-incorreto";
        strings[constants[19]] = "%n%";
        strings[constants[20]] = "%erros%";
        strings[constants[21]] = "Recuperar-senha.tentativas";
        strings[constants[22]] = "%max%";
        strings[constants[23]] = "Recuperar-senha.tentativas";
        strings[constants[24]] = "Titulos.codigo-incorreto";
        strings[constants[25]] = "%n%";
        strings[constants[26]] = "%erros%";
        strings[constants[27]] = "Recuperar-senha.tentativas";
        strings[constants[28]] = "%max%";
        strings[constants[29]] = "Recuperar-senha.tentativas";
        strings[constants[30]] = "Mensagens.recuperar-senha.kick-tentativas";
        strings[constants[31]] = "%max%";
        strings[constants[32]] = "Recuperar-senha.tentativas";
        strings[constants[33]] = "Mensagens.senha.longa";
        strings[constants[34]] = "Mensagens.senha.curta";
        strings[constants[35]] = "Mensagens.senha.igual-nick";
        strings[constants[36]] = "Mensagens.recuperar-senha.sucesso";
    }

    private static String decryptString(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDesString(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the data and XORs each char with the repeating seed
    private static String decodeXorString(String encoded, String key) {
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        for (char c : new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8).toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return String.valueOf(decoded);
    }

    private static void initConstants() {
        constants = new int[38];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 3;
        constants[4] = 99999;
        constants[5] = 4;
        constants[6] = 5;
        constants[7] = 6;
        constants[8] = 7;
        constants[9] = 8;
        constants[10] = 9;
        constants[11] = 10;
        constants[12] = 11;
        constants[13] = 12;
        constants[14] = 13;
        constants[15] = 14;
        constants[16] = 15;
        constants[17] = 16;
        constants[18] = 17;
        constants[19] = 18;
        constants[20] = 19;
        constants[21] = 20;
        constants[22] = 21;
        constants[23] = 22;
        constants[24] = 23;
        constants[25] = 24;
        constants[26] = 25;
        constants[27] = 26;
        constants[28] = 27;
        constants[29] = 28;
        constants[30] = 29;
        constants[31] = 30;
        constants[32] = 31;
        constants[33] = 32;
        constants[34] = 33;
        constants[35] = 34;
        constants[36] = 35;
        constants[37] = 36;
    }
}
