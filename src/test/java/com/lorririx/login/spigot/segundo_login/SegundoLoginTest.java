/*
 * Tests the second login end to end on ServidorDeTeste: linking an e-mail or Discord account
 * through the /vincular menu and a code typed in chat, the extra step after /login, and
 * /recuperarsenha. Each test calls servidor first, which wires the mocked Discord objects and
 * starts the server; the helpers then register a player, link an account, and read back the last
 * mail or DM to pull out its code. Most tests link first, then quit and rejoin so the next /login
 * meets the second step. The dms list and the shared enviada message record every DM in order, so
 * the indexes the tests read (0 code, 1 link notice, 2 login or recovery request) follow from that
 * order.
 */
package com.lorririx.login.spigot.segundo_login;

import static com.lorririx.login.spigot.ServidorDeTeste.tem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.RETURNS_SELF;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.lorririx.login.spigot.ServidorDeTeste;
import com.lorririx.login.spigot.listeners.DiscordEventos;
import com.lorririx.login.spigot.playerdata.PlayerData;
import com.lorririx.login.spigot.utils.ConfigManager;
import com.lorririx.login.spigot.utils.DiscordUtils;

import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.JDABuilder;
import net.dv8tion.jda.api.entities.Activity;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageEmbed;
import net.dv8tion.jda.api.entities.MessageReaction;
import net.dv8tion.jda.api.entities.PrivateChannel;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.message.react.MessageReactionAddEvent;
import net.dv8tion.jda.api.requests.RestAction;
import net.dv8tion.jda.api.requests.restaction.AuditableRestAction;
import net.dv8tion.jda.api.requests.restaction.MessageAction;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;

/**
 * On the stand-in server: /vincular (e-mail or Discord), the second login at /login, and /recuperarsenha.
 * E-mail goes to GreenMail on 127.0.0.1:3025; Discord's side is Mockito on JDA's interfaces, the bot started by Main.setupBot
 * through a mocked JDABuilder.createDefault.
 */
class SegundoLoginTest {
    /**
     * Also the GreenMail account, with the same password given to Email.senha, so the plugin's
     * SMTP login is accepted.
     */
    private static final String REMETENTE = "security@teste.local";
    /**
     * The only ID that retrieveUserById resolves; any other ID, such as "42" in
     * recusasDaVinculacao, gets the action that throws.
     */
    private static final String ID = "123456789012345678";

    /**
     * Static: one SMTP server on ServerSetupTest.SMTP, the port 3025 that Email.porta names below.
     */
    @RegisterExtension
    static GreenMailExtension correio = new GreenMailExtension(ServerSetupTest.SMTP)
            .withConfiguration(GreenMailConfiguration.aConfig().withUser(REMETENTE, "segredo"));

    /**
     * Each test gets a fresh folder for the server's files.
     */
    @TempDir
    File pasta;

    // Discord's side: the bot, the one user it knows (ID), their DM channel and what was sent there
    private final JDA bot = mock(JDA.class);
    /**
     * Resolved from ID, owner of the DM channel, and the user who reacts in reagir.
     */
    private final User usuario = mock(User.class);
    /**
     * Every queued send hands this same message to its callback, so verify(enviada) counts calls
     * made on all DMs together, and reagir reacts to it.
     */
    private final Message enviada = mock(Message.class);
    /**
     * The first embed of each message sent to the DM channel, in sending order.
     */
    private final List<MessageEmbed> dms = new ArrayList<>();
    /**
     * RETURNS_SELF makes setters such as setActivity and addEventListeners return the builder, so
     * a chain reaches build() and each call stays verifiable.
     */
    private final JDABuilder construtor = mock(JDABuilder.class, RETURNS_SELF);
    /**
     * Returned for guild id "42", the value set as Discord.servidor-id.
     */
    private final Guild guilda = mock(Guild.class);

    /** Second login by Discord and/or e-mail as given, no session (each join asks /login); the bot starts if Discord is on. */
    @SuppressWarnings("unchecked")
    private ServidorDeTeste servidor(boolean discord, boolean email) throws Exception {
        // Wired before the server starts, because the bot is built during ligar().
        when(construtor.build()).thenReturn(bot);
        when(bot.awaitReady()).thenReturn(bot);
        when(bot.getGuildById("42")).thenReturn(guilda);
        // achar completes with usuario; naoAchar throws as Discord does for an unknown user.
        RestAction<User> achar = mock(RestAction.class), naoAchar = mock(RestAction.class);
        when(achar.complete()).thenReturn(usuario);
        when(naoAchar.complete()).thenThrow(new IllegalStateException("10013: Unknown User"));
        // Order matters: Mockito uses the latest matching stub, so ID gets achar and every other
        // string gets naoAchar.
        when(bot.retrieveUserById(anyString())).thenReturn(naoAchar);
        when(bot.retrieveUserById(ID)).thenReturn(achar);
        when(usuario.getId()).thenReturn(ID);
        PrivateChannel canal = mock(PrivateChannel.class);
        RestAction<PrivateChannel> abrir = mock(RestAction.class);
        // queue runs its callback at once with canal, so the DM is sent while the chat line is
        // still being handled, not later.
        doAnswer(i -> { i.<Consumer<PrivateChannel>>getArgument(0).accept(canal); return null; }).when(abrir).queue(any());
        when(usuario.openPrivateChannel()).thenReturn(abrir);
        MessageAction envio = mock(MessageAction.class);
        // Records the message's first embed and returns envio, whose queue hands back enviada.
        when(canal.sendMessage(any(Message.class))).thenAnswer(i -> { dms.add(i.<Message>getArgument(0).getEmbeds().get(0)); return envio; });
        doAnswer(i -> { i.<Consumer<Message>>getArgument(0).accept(enviada); return null; }).when(envio).queue(any());
        // Both return mock actions instead of Mockito's default null.
        when(enviada.addReaction(anyString())).thenReturn(mock(RestAction.class));
        when(enviada.delete()).thenReturn(mock(AuditableRestAction.class));
        // The static mock lives only inside this try, so createDefault is intercepted only while
        // ligar() runs; the token must equal Discord.token.
        try (MockedStatic<JDABuilder> jda = mockStatic(JDABuilder.class)) {
            jda.when(() -> JDABuilder.createDefault("TOKEN-DO-BOT")).thenReturn(construtor);
            // Sessions are off so each join asks for /login again; host and port point at
            // GreenMail.
            return new ServidorDeTeste(pasta).config("Sessao.ativada", false).config("Discord.ativado", discord)
                    .config("Discord.token", "TOKEN-DO-BOT").config("Discord.servidor-id", "42").config("Email.ativado", email)
                    .config("Email.host", "127.0.0.1").config("Email.porta", "3025").config("Email.remetente", REMETENTE)
                    .config("Email.senha", "segredo").ligar();
        }
    }

    /** The last mail that arrived: to whom, its subject and text. */
    private static String[] ultimoEmail() throws Exception {
        // The newest mail is the last one; with none received the index is -1 and the call throws.
        MimeMessage[] recebidos = correio.getReceivedMessages();
        MimeMessage m = recebidos[recebidos.length - 1];
        // First recipient, subject and trimmed body; the trim lets a code at the very end match
        // codigo's $ anchor.
        String[] email = {m.getAllRecipients()[0].toString(), m.getSubject(), m.getContent().toString().trim()};
        System.out.println("e-mail: " + String.join(" | ", email));
        return email;
    }

    /** The code in a text: in bold (**123**) in a DM, at the end of a mail. */
    private static String codigo(String texto) {
        // find takes the earliest match of either branch: "Digite **48213**" gives group 1
        // "48213", a mail body ending "... 48213" gives group 2.
        Matcher m = Pattern.compile("\\*\\*(\\d+)\\*\\*|(\\d+)$").matcher(texto);
        // Fails the test, showing the text, when it holds no code.
        assertTrue(m.find(), texto);
        // Exactly one branch matched, so exactly one group is non-null.
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    private static String embed(MessageEmbed e) {
        // Title, description and fields as name=value, e.g. "Aprovar login | ... | [Nick=Bia,
        // Data=...]"; a missing title prints as "null".
        String texto = e.getTitle() + " | " + e.getDescription() + " | " + e.getFields().stream().map(f -> f.getName() + "=" + f.getValue()).toList();
        System.out.println("DM: " + texto);
        return texto;
    }

    /** NOME registers (senha123), types /vincular, clicks the compass, then the head in slot CABECA (13 when one way is on). */
    private void registrarEAbrirVincular(ServidorDeTeste s, String nome, int cabeca) {
        // Slot 15 is the compass "Vincular uma conta"; with both ways on the heads sit at 12
        // (Discord) and 14 (E-mail), as menuOfereceOQueAConfigLiga shows.
        s.digitar("join " + nome, nome + ": /register senha123 senha123", nome + ": /vincular", "click " + nome + " 15", "click " + nome + " " + cabeca);
    }

    private void vincularEmail(ServidorDeTeste s, String nome, String email) throws Exception {
        // Slot 13 assumes only e-mail is on; the code comes from the newest mail's body.
        registrarEAbrirVincular(s, nome, 13);
        s.digitar(nome + ": " + email);
        s.digitar(nome + ": " + codigo(ultimoEmail()[2]));
    }

    private void vincularDiscord(ServidorDeTeste s, String nome) {
        // Slot 13 assumes only Discord is on; the code is read from the newest DM's description.
        registrarEAbrirVincular(s, nome, 13);
        s.digitar(nome + ": " + ID);
        s.digitar(nome + ": " + codigo(dms.get(dms.size() - 1).getDescription()));
    }

    /** The owner reacts with EMOJI: the event goes to the DiscordEventos that Main.setupBot gave the bot. */
    private void reagir(String emoji) {
        // verify with the default times(1) also requires that addEventListeners was called once on
        // the builder.
        ArgumentCaptor<Object> ouvinte = ArgumentCaptor.forClass(Object.class);
        verify(construtor).addEventListeners(ouvinte.capture());
        // The event yields enviada as its message and usuario as the reacting user, matching what
        // the bot sent.
        MessageReactionAddEvent reacao = mock(MessageReactionAddEvent.class);
        @SuppressWarnings("unchecked")
        RestAction<Message> mensagem = mock(RestAction.class);
        when(mensagem.complete()).thenReturn(enviada);
        when(reacao.retrieveMessage()).thenReturn(mensagem);
        when(reacao.getUser()).thenReturn(usuario);
        when(reacao.getReactionEmote()).thenReturn(MessageReaction.ReactionEmote.fromUnicode(emoji, bot));
        ((DiscordEventos) ouvinte.getValue()).onMessageReactionAdd(reacao);
    }

    // ---- linking and the second login

    @Test
    void vincularPorEmail() throws Exception {
        // Only e-mail on, so the single head is at 13.
        try (ServidorDeTeste s = servidor(false, true)) {
            registrarEAbrirVincular(s, "Ana", 13);
            tem(s.digitar("Ana: ana@exemplo.com"), "[Ana] mensagem: §aEnviamos um código de verificação. Digite-o aqui no chat.");
            String[] email = ultimoEmail();
            assertEquals("ana@exemplo.com", email[0]);
            assertEquals("Código de verificação", email[1]);
            // Linking sends a second mail, "E-mail vinculado", after the code mail.
            tem(s.digitar("Ana: " + codigo(email[2])), "[Ana] mensagem: §aConta vinculada com sucesso! O segundo login está ativado.");
            email = ultimoEmail();
            assertEquals("E-mail vinculado", email[1]);
            assertTrue(email[2].contains("ana@exemplo.com foi vinculado"), email[2]);
            // PlayerData holds the linked type, address and the in-use flag once the code matches.
            SegundoLogin segundo = PlayerData.get("Ana").getSegundoLogin();
            assertEquals(List.of(SegundoLoginType.EMAIL, "ana@exemplo.com", true), List.of(segundo.getType(), segundo.getAccount(), segundo.isUsing()));
        }
    }

    @Test
    void vincularPorDiscord() throws Exception {
        // Only Discord on; dms 0 is the code DM and dms 1 the link notice.
        try (ServidorDeTeste s = servidor(true, false)) {
            registrarEAbrirVincular(s, "Bia", 13);
            tem(s.digitar("Bia: " + ID), "[Bia] mensagem: §aEnviamos um código de verificação.");
            String dm = embed(dms.get(0));
            assertTrue(dm.startsWith("Código de verificação | Olá <@" + ID + ">!"), dm);
            tem(s.digitar("Bia: " + codigo(dms.get(0).getDescription())), "[Bia] mensagem: §aConta vinculada com sucesso!");
            assertTrue(embed(dms.get(1)).startsWith("Conta vinculada | Olá <@" + ID + ">! Sua conta do Discord foi vinculada"));
            SegundoLogin segundo = PlayerData.get("Bia").getSegundoLogin();
            assertEquals(List.of(SegundoLoginType.DISCORD, ID, true), List.of(segundo.getType(), segundo.getAccount(), segundo.isUsing()));
        }
    }

    @Test
    void loginAprovadoPeloCodigoDoEmail() throws Exception {
        try (ServidorDeTeste s = servidor(false, true)) {
            vincularEmail(s, "Ana", "ana@exemplo.com");
            // After relog the password alone no longer logs in: a title and a mail with a new code
            // follow.
            tem(s.digitar("quit Ana", "join Ana", "Ana: /login senha123"), "[Ana] título: §e§lSEGUNDO LOGIN | §fDigite o código enviado ao seu e-mail",
                    "[Ana] mensagem: §eDigite no chat o código que enviamos para o seu e-mail.");
            String[] email = ultimoEmail();
            assertEquals(List.of("ana@exemplo.com", "Confirme seu login"), List.of(email[0], email[1]));
            // A wrong code is refused, commands stay blocked, and the right code ends the second
            // step.
            tem(s.digitar("Ana: 00000", "Ana: /spawn", "Ana: " + codigo(email[2])), "[Ana] mensagem: §cCódigo incorreto.",
                    "[Ana] mensagem: §cVocê precisa se autenticar antes de usar comandos.", "[Ana] mensagem: §aAutenticação confirmada com sucesso!");
            s.digitar("quit Ana", "join Ana", "Ana: /login senha123");
            // A new login with a new code; three wrong codes end in a kick.
            tem(s.digitar("Ana: 00000", "Ana: 00000", "Ana: 00000"), "[Ana] expulso: §cVocê errou o código 3 vezes."); // as many as Login.tentativas
        }
    }

    @Test
    void loginAprovadoENegadoPelaReacaoNoDiscord() throws Exception {
        try (ServidorDeTeste s = servidor(true, false)) {
            vincularDiscord(s, "Bia");
            // dms 2 is the approval request, after the code DM and the link notice.
            tem(s.digitar("quit Bia", "join Bia", "Bia: /login senha123"), "[Bia] título: §e§lSEGUNDO LOGIN | §fAprove a entrada no seu Discord");
            String dm = embed(dms.get(2));
            assertTrue(dm.startsWith("Aprovar login | <@" + ID + ">, alguém está entrando") && dm.contains("[Nick=Bia, Data="), dm);
            // Default times(1): only the approval DM got these reactions, not the two earlier DMs.
            verify(enviada).addReaction("✅");
            verify(enviada).addReaction("❌");
            reagir("✅");
            // The result reaches the player only after a tick is advanced.
            tem(s.avancarTicks(1), "[Bia] mensagem: §aVocê foi autenticado com sucesso!");
            assertEquals("Login de Bia aprovado.", dms.get(3).getTitle());

            // Second round: dms 4 is the new request and dms 5 the denial notice.
            s.digitar("quit Bia", "join Bia", "Bia: /login senha123");
            reagir("❌");
            assertEquals("Login de Bia negado.", dms.get(5).getTitle());
            tem(s.avancarTicks(10), "[Bia] expulso: §cO login nesta conta foi negado pelo Discord vinculado.");
        }
    }

    @Test
    void botIniciaSoLigadoComTokenAtividadeEServidor() throws Exception {
        // Discord on: the console reports the connection, the builder got a PLAYING "Minecraft"
        // activity and a DiscordEventos listener, and guild "42" is stored.
        try (ServidorDeTeste s = servidor(true, false)) {
            tem(s.linhas(), "[Console] §e[Security] Conectando o bot do Discord...", "[Console] §a[Security] Bot do Discord conectado.");
            ArgumentCaptor<Activity> atividade = ArgumentCaptor.forClass(Activity.class);
            verify(construtor).setActivity(atividade.capture());
            assertEquals(List.of(Activity.ActivityType.PLAYING, "Minecraft"), List.of(atividade.getValue().getType(), atividade.getValue().getName()));
            verify(construtor).addEventListeners(any(DiscordEventos.class));
            assertSame(guilda, DiscordUtils.getGuild());
        }
        // Discord off: no bot line appears in the console.
        try (ServidorDeTeste s = servidor(false, true)) {
            assertTrue(s.linhas().stream().noneMatch(l -> l.contains("bot do Discord")), s.linhas().toString());
        }
    }

    // ---- the menu, refusals and a failed e-mail

    @Test
    void menuOfereceOQueAConfigLiga() throws Exception {
        // Both on: the first menu shows the compass at 15, the second both heads and a back arrow
        // at 31.
        try (ServidorDeTeste s = servidor(true, true)) {
            tem(s.digitar("join Ana", "Ana: /register senha123 senha123", "Ana: /vincular", "click Ana 15"),
                    "[Ana] inventário aberto: §8Segundo login", "slot 15: COMPASS \"§bVincular uma conta\"",
                    "[Ana] inventário aberto: §8Vincular uma conta", "slot 12: PLAYER_HEAD \"§9Discord\"", "slot 14: PLAYER_HEAD \"§bE-mail\"",
                    "slot 31: ARROW \"§cVoltar\"");
            // The arrow goes back; choosing Discord asks for the ID, and choosing e-mail while
            // that link is pending is refused.
            tem(s.digitar("click Ana 31", "click Ana 15", "click Ana 12", "Ana: /vincular", "click Ana 15", "click Ana 14"),
                    "[Ana] inventário aberto: §8Segundo login", "[Ana] inventário aberto: §8Vincular uma conta",
                    "[Ana] mensagem: §eDigite no chat o seu ID do Discord.", "[Ana] mensagem: §cVocê já está vinculando uma conta.");
        }
        // Discord only: one head at 13 and no heads at 12 or 14.
        try (ServidorDeTeste s = servidor(true, false)) {
            List<String> saida = s.digitar("join Bia", "Bia: /register senha123 senha123", "Bia: /vincular", "click Bia 15");
            tem(saida, "slot 13: PLAYER_HEAD \"§eVincular Discord\"", "slot 31: ARROW");
            assertTrue(saida.stream().noneMatch(l -> l.contains("slot 12") || l.contains("slot 14")), saida.toString());
            s.getServidor().getPlayerExact("Bia").getInventory().setItem(13, new ItemStack(Material.PAPER));
            // The menu has 36 slots (0 to 35), so raw slot 40 is the 5th of the lower view, which
            // starts at the player's slot 9: 9 + 4 = 13, where the paper was put.
            saida = s.digitar("click Bia 40"); // slot 13 of her own inventory, below the menu
            assertTrue(saida.stream().noneMatch(l -> l.contains("Discord") || l.contains("fechado")), saida.toString());
        }
    }

    @Test
    void recusasDaVinculacao() throws Exception {
        // Both on; Ana picks 14, the e-mail head.
        try (ServidorDeTeste s = servidor(true, true)) {
            registrarEAbrirVincular(s, "Ana", 14);
            int antes = correio.getReceivedMessages().length;
            tem(s.digitar("Ana: email-errado", "Ana: ana@exemplo.com", "Ana: 99999x"),
                    "[Ana] mensagem: §cEndereço de e-mail inválido. Digite novamente.", "[Ana] mensagem: §aEnviamos um código",
                    "[Ana] mensagem: §cCódigo incorreto.");
            // Only the valid address produced a mail, and a wrong code leaves the account
            // unlinked.
            assertEquals(antes + 1, correio.getReceivedMessages().length);
            assertEquals(SegundoLoginType.NENHUM, PlayerData.get("Ana").getSegundoLogin().getType());
            // Bia picks 12, Discord; "42" resolves to naoAchar, so only ID's code DM is sent.
            registrarEAbrirVincular(s, "Bia", 12);
            tem(s.digitar("Bia: 42", "Bia: " + ID, "Bia: 99999x"),
                    "[Bia] mensagem: §cUsuário do Discord não encontrado. Entre no nosso Discord (https://discord.gg/seuservidor) e digite seu ID novamente.",
                    "[Bia] mensagem: §aEnviamos um código", "[Bia] mensagem: §cCódigo incorreto.");
            assertEquals(1, dms.size());
            assertEquals(SegundoLoginType.NENHUM, PlayerData.get("Bia").getSegundoLogin().getType());
        }
    }

    @Test
    void emailQueNaoSaiVoltaAoLogin() throws Exception {
        try (ServidorDeTeste s = servidor(false, true)) {
            vincularEmail(s, "Ana", "ana@exemplo.com");
            // The port is changed after linking, so the test expects the login mail to fail.
            ConfigManager.getDados().put("Email.porta", "3026"); // nothing listens there: the mail can't go
            // After the failure the player stays unauthenticated, chat is blocked, and a second
            // /login meets the same error.
            tem(s.digitar("quit Ana", "join Ana", "Ana: /login senha123", "Ana: oi", "Ana: /login senha123"),
                    "[Ana] mensagem: §cNão foi possível enviar o e-mail. Tente novamente mais tarde.",
                    "[Ana] mensagem: §cVocê precisa se autenticar antes de usar o chat.",
                    "[Ana] mensagem: §cNão foi possível enviar o e-mail.");
        }
    }

    // ---- /recuperarsenha

    @Test
    void recuperarSenhaPorEmail() throws Exception {
        try (ServidorDeTeste s = servidor(false, true)) {
            vincularEmail(s, "Ana", "ana@exemplo.com");
            // The player is unauthenticated after relog, so the recovery code is mailed to the
            // linked address.
            tem(s.digitar("quit Ana", "join Ana", "Ana: /recuperarsenha"), "[Ana] mensagem: §eEnviamos um código para o seu e-mail.");
            String[] email = ultimoEmail();
            assertEquals(List.of("ana@exemplo.com", "Recuperação de senha"), List.of(email[0], email[1]));
            // While a code is pending a bare /recuperarsenha is refused; code plus new password
            // changes it and kicks.
            tem(s.digitar("Ana: /recuperarsenha", "Ana: /recuperarsenha " + codigo(email[2]) + " nova1234"),
                    "[Ana] mensagem: §cUm código já foi enviado. Use /recuperarsenha <codigo> <novasenha>.",
                    "[Ana] expulso: §aSenha alterada com sucesso! Entre novamente com a nova senha.");
            // The old password is refused, and the new one still leads to the second step, since
            // the link remains.
            tem(s.digitar("join Ana", "Ana: /login senha123", "Ana: /login nova1234"), "[Ana] mensagem: §cSenha incorreta!",
                    "[Ana] título: §e§lSEGUNDO LOGIN");
        }
    }

    @Test
    void recuperarSenhaPeloDiscord() throws Exception {
        try (ServidorDeTeste s = servidor(true, false)) {
            vincularDiscord(s, "Bia");
            // dms 2 is the recovery DM, the third after the code and link notice.
            tem(s.digitar("quit Bia", "join Bia", "Bia: /recuperarsenha"), "[Bia] mensagem: §eEnviamos um código para o seu Discord.");
            String dm = embed(dms.get(2));
            assertTrue(dm.startsWith("Recuperar senha | <@" + ID + ">, seu código para recuperar a senha é **"), dm);
            tem(s.digitar("Bia: /recuperarsenha " + codigo(dms.get(2).getDescription()) + " nova1234", "join Bia", "Bia: /login nova1234"),
                    "[Bia] expulso: §aSenha alterada com sucesso!", "[Bia] título: §e§lSEGUNDO LOGIN");
        }
    }

    @Test
    void recusasETentativasDoRecuperarsenha() throws Exception {
        try (ServidorDeTeste s = servidor(false, true)) {
            // Right after /register the player is authenticated and refused; after relog, an
            // account with no link is refused.
            tem(s.digitar("join Caio", "Caio: /register senha123 senha123", "Caio: /recuperarsenha", "quit Caio", "join Caio", "Caio: /recuperarsenha"),
                    "[Caio] mensagem: §cVocê já está autenticado.",
                    "[Caio] mensagem: §cSua conta não tem e-mail nem Discord vinculado: não é possível recuperar a senha.");
            vincularEmail(s, "Marina", "marina@exemplo.com");
            s.digitar("quit Marina", "join Marina", "Marina: /recuperarsenha");
            String codigo = codigo(ultimoEmail()[2]);
            // Bad arguments are refused before the code is checked: no password, 16 characters
            // (over 15), 5 (under 6), and "MARINA", which matches the nick despite case.
            tem(s.digitar("Marina: /recuperarsenha " + codigo, "Marina: /recuperarsenha " + codigo + " abcdefghijklmnop",
                    "Marina: /recuperarsenha " + codigo + " abcde", "Marina: /recuperarsenha " + codigo + " MARINA"),
                    "[Marina] mensagem: §cUso correto: §f/recuperarsenha <codigo> <novasenha>",
                    "[Marina] mensagem: §cSua senha é muito longa: use no máximo 15 caracteres.",
                    "[Marina] mensagem: §cSua senha é muito curta: use pelo menos 6 caracteres.",
                    "[Marina] mensagem: §cSua senha não pode ser igual ao seu nick.");
            // Those refusals used no attempt: the first wrong code still leaves 2 of 3, and the
            // third kicks.
            tem(s.digitar("Marina: /recuperarsenha 1x nova1234", "Marina: /recuperarsenha 2x nova1234", "Marina: /recuperarsenha 3x nova1234"),
                    "[Marina] mensagem: §cCódigo incorreto! Você tem mais 2 tentativa(s).", "[Marina] título: §c§lCÓDIGO INCORRETO | §fTentativa 1 de 3",
                    "[Marina] mensagem: §cCódigo incorreto! Você tem mais 1 tentativa(s).", "[Marina] título: §c§lCÓDIGO INCORRETO | §fTentativa 2 de 3",
                    "[Marina] mensagem: §cCódigo incorreto! Você tem mais 0 tentativa(s).", "[Marina] expulso: §cVocê errou o código 3 vezes.");
            // The password was never changed, so senha123 still reaches the second step.
            tem(s.digitar("join Marina", "Marina: /login senha123"), "[Marina] título: §e§lSEGUNDO LOGIN");
        }
    }
}
