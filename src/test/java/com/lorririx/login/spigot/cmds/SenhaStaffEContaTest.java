/*
 * Covers the staff second password and the account commands on a test server by typing player and
 * console lines and checking what they print. Most tests start from servidor, which gives Marina
 * the staff permission, registers her with senha123 and rejoins her so she waits at the /login
 * step. With Login-staff on, a successful /login then asks for /registerstaff the first time and
 * /loginstaff after that. The refusal tests walk each command through its order, usage, length and
 * nick checks. The console commands /unregister and /unregisterstaff are shown to delete what was
 * stored, so a later join asks for it again.
 */
package com.lorririx.login.spigot.cmds;

import static com.lorririx.login.spigot.ServidorDeTeste.tem;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorririx.login.spigot.ServidorDeTeste;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** On the stand-in server: staff password (/registerstaff, /loginstaff), /unregister, /unregisterstaff, /mudarsenha. */
class SenhaStaffEContaTest {
    /**
     * Printed when either /registerstaff or /loginstaff completes the staff step.
     */
    private static final String CONFIRMADO = "[Marina] mensagem: §aAutenticação confirmada com sucesso!";
    /**
     * The click suggestion that marks the prompt to create a staff password; PEDE_LOGIN marks the
     * prompt to enter one.
     */
    private static final String PEDE_REGISTRAR = "(clique: SUGGEST_COMMAND /registerstaff )";
    private static final String PEDE_LOGIN = "(clique: SUGGEST_COMMAND /loginstaff )";

    @TempDir
    File pasta;

    /** Login-staff on, no session (each join asks /login); Marina is staff, registered with senha123 and back at the /login step. */
    private ServidorDeTeste servidor() {
        // Sessions are off, so each rejoin asks for /login instead of letting Marina in from a
        // saved session.
        ServidorDeTeste s = new ServidorDeTeste(pasta).config("Login-staff.ativado", true).config("Sessao.ativada", false).ligar();
        // The permission is given before the join so Marina counts as staff from the start.
        s.executar("perm Marina security.staff");
        s.executar("join Marina");
        s.executar("Marina: /register senha123 senha123");
        // Leaving and rejoining puts her back at the /login step with her password already saved.
        s.executar("quit Marina");
        s.executar("join Marina");
        return s;
    }

    @Test
    void senhaStaffCriadaDepoisDoLoginEPedidaNaVolta() throws Exception {
        try (ServidorDeTeste s = servidor()) {
            // A staff member's first /login, with no staff password yet, asks her to create one.
            tem(s.digitar("Marina: /login senha123"), "§c§lSTAFF | §fUse /registerstaff <senha> <senha>", PEDE_REGISTRAR);
            tem(s.digitar("Marina: /registerstaff staff123 staff123"), CONFIRMADO);
            // After a rejoin, /login asks for the staff password instead, since one is now saved.
            tem(s.digitar("quit Marina", "join Marina", "Marina: /login senha123"), "§c§lSTAFF | §fUse /loginstaff <senha>", PEDE_LOGIN);
            tem(s.digitar("Marina: /loginstaff staff123"), CONFIRMADO);
        }
    }

    @Test
    void semLoginStaffNaConfigOStaffEntraDireto() throws Exception {
        // Default settings, where Login-staff is off.
        try (ServidorDeTeste s = new ServidorDeTeste(pasta).ligar()) {
            List<String> saida = s.digitar("perm Marina security.staff", "join Marina", "Marina: /register senha123 senha123");
            tem(saida, "[Marina] mensagem: §aVocê foi autenticado com sucesso!");
            // No staff prompt appears at all.
            assertTrue(saida.stream().noneMatch(l -> l.contains("STAFF")), saida.toString());
        }
    }

    @Test
    void recusasDoRegisterstaff() throws Exception {
        try (ServidorDeTeste s = servidor()) {
            // Before /login, /registerstaff is refused.
            tem(s.digitar("Marina: /registerstaff staff123 staff123"), "[Marina] mensagem: §cFaça /login primeiro.");
            // Five refusals in order: one argument, a mismatched pair, 16 characters (over the 15
            // limit), 5 characters (under the 6 minimum), and the nick in capitals, which still
            // counts as equal to it.
            tem(s.digitar("Marina: /login senha123",
                    "Marina: /registerstaff staff123",
                    "Marina: /registerstaff staff123 staff124",
                    "Marina: /registerstaff abcdefghijklmnop abcdefghijklmnop",
                    "Marina: /registerstaff abcde abcde",
                    "Marina: /registerstaff MARINA MARINA"),
                    "[Marina] mensagem: §cUso correto: §f/registerstaff <senha> <senha>",
                    "[Marina] mensagem: §cAs senhas não coincidem.",
                    "[Marina] mensagem: §cSua senha é muito longa: use no máximo 15 caracteres.",
                    "[Marina] mensagem: §cSua senha é muito curta: use pelo menos 6 caracteres.",
                    "[Marina] mensagem: §cSua senha não pode ser igual ao seu nick.");
            // abcdef, exactly 6 characters, is accepted; a second /registerstaff is then refused
            // because the staff step is over.
            tem(s.digitar("Marina: /registerstaff abcdef abcdef", "Marina: /registerstaff staff123 staff123"),
                    CONFIRMADO, "[Marina] mensagem: §cVocê não está na etapa da senha staff.");
            // With a staff password saved, /registerstaff tells her to use /loginstaff.
            tem(s.digitar("quit Marina", "join Marina", "Marina: /login senha123", "Marina: /registerstaff staff123 staff123"),
                    "[Marina] mensagem: §cVocê já tem uma senha staff. Use /loginstaff <senha>.");
        }
    }

    @Test
    void recusasDoLoginstaff() throws Exception {
        try (ServidorDeTeste s = servidor()) {
            // The order matters: before /login, after /login with no staff password, registering
            // one, then /loginstaff once the step is done.
            tem(s.digitar("Marina: /loginstaff staff123", "Marina: /login senha123", "Marina: /loginstaff staff123",
                    "Marina: /registerstaff staff123 staff123", "Marina: /loginstaff"),
                    "[Marina] mensagem: §cFaça /login primeiro.",
                    "[Marina] mensagem: §cVocê ainda não tem uma senha staff. Use /registerstaff <senha> <senha>.",
                    CONFIRMADO,
                    "[Marina] mensagem: §cVocê não está na etapa da senha staff.");
            // Three wrong staff passwords count the remaining tries down from 2 to 0, show a title
            // on the first try and kick on the third.
            tem(s.digitar("quit Marina", "join Marina", "Marina: /login senha123", "Marina: /loginstaff",
                    "Marina: /loginstaff errada1", "Marina: /loginstaff errada2", "Marina: /loginstaff errada3"),
                    "[Marina] mensagem: §cUso correto: §f/loginstaff <senha>",
                    "[Marina] mensagem: §cSenha staff incorreta! Você tem mais 2 tentativa(s).",
                    "[Marina] título: §c§lSENHA INCORRETA | §fTentativa 1 de 3",
                    "[Marina] mensagem: §cSenha staff incorreta! Você tem mais 1 tentativa(s).",
                    "[Marina] mensagem: §cSenha staff incorreta! Você tem mais 0 tentativa(s).",
                    "[Marina] expulso: §cVocê errou a senha 3 vezes.");
        }
    }

    @Test
    void unregisterApagaASenhaGuardada() throws Exception {
        try (ServidorDeTeste s = servidor()) {
            // The console deletes her password while she is online.
            tem(s.digitar("Marina: /login senha123", "unregister Marina"), "[Console] §aA senha de Marina foi apagada: o jogador deve se registrar de novo.");
            // On rejoin she is greeted as unregistered and /login is refused.
            tem(s.digitar("quit Marina", "join Marina", "Marina: /login senha123"),
                    "[Marina] mensagem: §eBem-vindo! Registre-se", "[Marina] mensagem: §cVocê ainda não está registrado.");
        }
    }

    @Test
    void unregisterstaffApagaASenhaStaffGuardada() throws Exception {
        try (ServidorDeTeste s = servidor()) {
            s.digitar("Marina: /login senha123", "Marina: /registerstaff staff123 staff123");
            tem(s.digitar("unregisterstaff Marina"), "[Console] §aA senha staff de Marina foi apagada: o jogador deve criar outra.");
            // With the staff password gone, /login asks her to create one again.
            tem(s.digitar("quit Marina", "join Marina", "Marina: /login senha123"), PEDE_REGISTRAR);
        }
    }

    @Test
    void recusasDoUnregisterEDoUnregisterstaff() throws Exception {
        try (ServidorDeTeste s = servidor()) {
            // Bruno is registered but has no staff permission.
            s.digitar("join Bruno", "Bruno: /register bruno123 bruno123");
            for (String comando : new String[] {"unregister", "unregisterstaff"}) {
                // For each command, Bruno is refused for lack of permission, the console without a
                // name gets the usage line, and an offline name is not found.
                tem(s.digitar("Bruno: /" + comando + " Marina", comando, comando + " Ze"),
                        "[Bruno] mensagem: §cVocê não tem permissão para usar este comando.",
                        "[Console] §cUso correto: §f/" + comando + " <jogador>",
                        "[Console] §cJogador não encontrado ou offline.");
            }
            // Caio is online but never registered, and Bruno has no staff password.
            tem(s.digitar("join Caio", "unregister Caio", "unregisterstaff Bruno"),
                    "[Console] §cEsse jogador não tem senha registrada.",
                    "[Console] §cEsse jogador não tem senha staff registrada.");
        }
    }

    @Test
    void mudarsenhaGuardaANovaEExpulsa() throws Exception {
        try (ServidorDeTeste s = servidor()) {
            s.digitar("Marina: /login senha123", "Marina: /registerstaff staff123 staff123");
            // A successful change kicks her with the confirmation.
            tem(s.digitar("Marina: /mudarsenha senha123 nova1234"), "[Marina] expulso: §aSenha alterada com sucesso! Entre novamente com a nova senha.");
            // Her old password now fails with two tries left, and the new one leads to the staff
            // login prompt, so the staff password survives the change.
            tem(s.digitar("join Marina", "Marina: /login senha123", "Marina: /login nova1234"),
                    "[Marina] mensagem: §cSenha incorreta! Você tem mais 2 tentativa(s).", PEDE_LOGIN);
        }
    }

    @Test
    void recusasDoMudarsenha() throws Exception {
        try (ServidorDeTeste s = servidor()) {
            s.digitar("Marina: /login senha123", "Marina: /registerstaff staff123 staff123");
            // Refusals in order: a missing argument, the wrong current password, a new one too
            // long, one too short, and one equal to the nick in lower case.
            tem(s.digitar("Marina: /mudarsenha senha123", "Marina: /mudarsenha errada1 nova1234",
                    "Marina: /mudarsenha senha123 abcdefghijklmnop", "Marina: /mudarsenha senha123 abcde", "Marina: /mudarsenha senha123 marina"),
                    "[Marina] mensagem: §cUso correto: §f/mudarsenha <senhaatual> <novasenha>",
                    "[Marina] mensagem: §cSua senha atual está incorreta.",
                    "[Marina] mensagem: §cSua senha é muito longa: use no máximo 15 caracteres.",
                    "[Marina] mensagem: §cSua senha é muito curta: use pelo menos 6 caracteres.",
                    "[Marina] mensagem: §cSua senha não pode ser igual ao seu nick.");
            tem(s.digitar("Marina: /mudarsenha senha123 abcdefghijklmno"), "[Marina] expulso: §aSenha alterada"); // 15 letters: the longest allowed
        }
    }
}
