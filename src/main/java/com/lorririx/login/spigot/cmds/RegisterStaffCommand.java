/*
 * Handles the staff password registration command for a player who is already in the staff
 * pre-login stage. onCommand checks the sender, permission, pending captcha and login stage,
 * validates the two password arguments, then stores a hash of the password on the player's
 * PlayerData. Depending on the player's second-login setup, it either authenticates the player at
 * once or starts a Discord or email confirmation, recording the player in the pending second-login
 * map. Every config key and literal it uses is read by index from the strings table that
 * initStrings fills when the class loads.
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
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.dv8tion.jda.api.MessageBuilder;
import net.dv8tion.jda.api.entities.User;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegisterStaffCommand implements CommandExecutor {
   // Encoded command names, permissions, config keys and placeholders, decoded once at class load
   private static String[] strings;

   static {
      // Runs once at class load, so the table is filled before any onCommand call indexes it.
      initStrings();
   }

   @SuppressWarnings("deprecation")
   public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
      // Console senders, other command names and players without the permission all fall through
      // to return false, which Bukkit treats as a usage failure.
      if (sender instanceof Player
            && cmd.getName().equalsIgnoreCase(strings[0])
            && sender.hasPermission(strings[1])) {
         Player player = (Player)sender;
         // A pending captcha of type CABECAS is re-sent and blocks registration until it is
         // solved.
         if (Utils.getNoCaptcha().containsKey(player)
               && ((Captcha)Utils.getNoCaptcha().get(player)).getType() == CaptchaType.CABECAS) {
            ((Captcha)Utils.getNoCaptcha().get(player)).send();
            return true;
         }

         // A player still in the normal pre-login stage must finish the regular login first.
         if (Utils.getPreLogin().contains(player)) {
            player.sendMessage((String)ConfigManager.getDados().get(strings[2]));
            return true;
         }

         // Only players currently in the staff pre-login set may go on.
         if (!Utils.getPreLoginStaff().contains(player)) {
            player.sendMessage((String)ConfigManager.getDados().get(strings[3]));
            return true;
         }

         if (args.length != 2) {
            // The usage template's %uso% placeholder is replaced with the command syntax.
            player.sendMessage(((String)ConfigManager.getDados().get(strings[4])).replace(strings[5], strings[6]));
            return true;
         }

         PlayerData data = PlayerData.get(player.getName());
         // An existing staff password is never overwritten by this command.
         if (data.getSenha_staffer() != null) {
            player.sendMessage((String)ConfigManager.getDados().get(strings[7]));
            return true;
         }

         if (!args[0].equals(args[1])) {
            player.sendMessage((String)ConfigManager.getDados().get(strings[8]));
            return true;
         }

         String senha = args[0];
         // Together with the next check, accepted lengths are 6 to 15 characters: "abc123" (6)
         // passes, while "abc12" (5) and a 16-character password are rejected.
         if (senha.length() >= 16) {
            player.sendMessage((String)ConfigManager.getDados().get(strings[9]));
            return true;
         }

         if (senha.length() <= 5) {
            player.sendMessage((String)ConfigManager.getDados().get(strings[10]));
            return true;
         }

         // The comparison ignores case, so the player Steve cannot use "STEVE".
         if (senha.equalsIgnoreCase(player.getName())) {
            player.sendMessage((String)ConfigManager.getDados().get(strings[11]));
            return true;
         }

         // The player leaves the staff pre-login set before the hash is stored, so a repeat of the
         // command is stopped by the check above.
         Utils.getPreLoginStaff().remove(player);
         data.setSenha_staffer(Main.getEncryptionUtils().hashPassword(senha));
         // Without a second login in use, the player is authenticated right away and the method
         // ends.
         if (!data.getSegundoLogin().isUsing()) {
            Utils.autenticate(player, true);
            return true;
         }

         if (data.getSegundoLogin().getType() == SegundoLoginType.DISCORD) {
            Reflection.clearTitle(player);
            Reflection.setTitleTimes(0, 5, 99999);
            // The title and subtitle come from one config value split on %n%: part 0 is the title
            // and part 1 the subtitle, so the value must contain the separator or indexing [1]
            // throws.
            Reflection.sendTitleWithTimes(player, ((String)ConfigManager.getDados().get(strings[12])).split(strings[13])[0], ((String)ConfigManager.getDados().get(strings[14])).split(strings[15])[1]);
            Iterator lines = ((List)ConfigManager.getDados().get(strings[16])).iterator();

            while(lines.hasNext()) {
               String line = (String)lines.next();
               // Each configured line has & colour codes turned into § before it is sent.
               player.sendMessage(line.replace(strings[17], strings[18]));
            }

            // The pending map is keyed by the linked account id, so a later approval on that
            // account can be traced back to this player.
            Utils.getPreSegundoLogin().put(data.getSegundoLogin().getAccount(), player);

            try {
               // awaitReady and complete both block the thread that runs the command until the bot
               // is ready and the user lookup returns.
               final User user = Main.getBot().awaitReady().retrieveUserById(data.getSegundoLogin().getAccount()).complete();
               // The DM is sent asynchronously, and the two reactions are added only after the
               // message has been delivered, approve first and reject second.
               user.openPrivateChannel().queue((channel) -> {
                  channel.sendMessage((new MessageBuilder()).setEmbeds(DiscordUtils.createEmbedAprovarLogin(player.getName(), user)).build()).queue((message) -> {
                     message.addReaction(strings[27]).queue();
                     message.addReaction(strings[28]).queue();
                  });
               });
               return true;
            } catch (InterruptedException e) {
               // Only an interrupt while waiting on the bot is caught here; the player gets the
               // configured Discord error message.
               player.sendMessage((String)ConfigManager.getDados().get(strings[19]));
               return true;
            }
         }

         if (data.getSegundoLogin().getType() == SegundoLoginType.EMAIL) {
            Reflection.clearTitle(player);
            Reflection.setTitleTimes(0, 5, 99999);
            Reflection.sendTitleWithTimes(player, ((String)ConfigManager.getDados().get(strings[20])).split(strings[21])[0], ((String)ConfigManager.getDados().get(strings[22])).split(strings[23])[1]);
            Iterator lines = ((List)ConfigManager.getDados().get(strings[24])).iterator();

            while(lines.hasNext()) {
               String line = (String)lines.next();
               player.sendMessage(line.replace(strings[25], strings[26]));
            }

            Utils.getPreSegundoLogin().put(data.getSegundoLogin().getAccount(), player);
            // The code is a random integer from 0 to 99998 stored as a string without padding, so
            // 42 becomes "42" rather than "00042".
            Utils.getCodigos().put(player, Integer.toString((new SecureRandom()).nextInt(99999)));
            EmailUtils.sendEmailAutenticar(player, data.getSegundoLogin().getAccount());
            return true;
         }
      }

      // Also reached when a second login is in use but its type is neither DISCORD nor EMAIL; in
      // that case the hash has already been saved.
      return false;
   }

   /**
    * Indices here must match those read in onCommand. Slots 12 and 14 (and 20 and 22) hold the
    * same title key because the title and subtitle are both taken from it.
    */
   private static void initStrings() {
      strings = new String[29];
      strings[0] = "registerstaff";
      strings[1] = "security.staff";
      strings[2] = "Mensagens.staff.faca-login";
      strings[3] = "Mensagens.staff.fora-da-etapa";
      strings[4] = "Mensagens.uso";
      strings[5] = "%uso%";
      strings[6] = "/registerstaff <senha> <senha>";
      strings[7] = "Mensagens.staff.ja-registrado";
      strings[8] = "Mensagens.senha.diferentes";
      strings[9] = "Mensagens.senha.longa";
      strings[10] = "Mensagens.senha.curta";
      strings[11] = "Mensagens.senha.igual-nick";
      strings[12] = "Titulos.segundo-login-discord";
      strings[13] = "%n%";
      strings[14] = "Titulos.segundo-login-discord";
      strings[15] = "%n%";
      strings[16] = "Mensagens.segundo-login.discord";
      strings[17] = "&";
      strings[18] = "§";
      strings[19] = "Mensagens.segundo-login.erro-discord";
      strings[20] = "Titulos.segundo-login-email";
      strings[21] = "%n%";
      strings[22] = "Titulos.segundo-login-email";
      strings[23] = "%n%";
      strings[24] = "Mensagens.segundo-login.email";
      strings[25] = "&";
      strings[26] = "§";
      strings[27] = "✅";
      strings[28] = "❌";
   }

   private static String decryptCipher(String encrypted, String key) {
      try {
         SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
               .digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(Cipher.DECRYPT_MODE, secretKey);
         return new String(cipher.doFinal(Base64.getDecoder()
               .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String decodeXor(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
            StandardCharsets.UTF_8);
      StringBuilder decoded = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = 0;
      for (char c : encoded.toCharArray()) {
         decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
         keyIndex++;
      }
      return String.valueOf(decoded);
   }

   private static String decryptDes(String encrypted, String key) {
      try {
         SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
               .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(Cipher.DECRYPT_MODE, secretKey);
         return new String(cipher.doFinal(Base64.getDecoder()
               .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
}
