package com.lorririx.login.spigot.bungeeguard.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.destroystokyo.paper.event.player.PlayerHandshakeEvent;
import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.bungeeguard.TokenStore;
import com.lorririx.login.spigot.json.JSONArray;
import com.lorririx.login.spigot.utils.ConfigManager;

import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class BungeeGuardTest {

    private static final String TOKEN = "token-do-proxy";
    private static final UUID UUID_JOGADOR = UUID.fromString("069a79f4-44e9-4726-a5be-fca90e38aaf5");
    private static final String PELE = "{\"name\":\"textures\",\"value\":\"pele\"}";

    private Main plugin;
    private TokenStore tokenStore;

    @BeforeAll
    static void mensagens() {
        ConfigManager.getDados().put("BungeeGuard.mensagem-sem-dados", "sem dados");
        ConfigManager.getDados().put("BungeeGuard.mensagem-token-invalido", "token inválido");
        ConfigManager.getDados().put("BungeeGuard.mensagem-sem-handshake", "entre pelo proxy");
    }

    @BeforeEach
    void preparar() {
        plugin = mock(Main.class);
        when(plugin.getTokens()).thenReturn(List.of(TOKEN));
        when(plugin.getLogger()).thenReturn(Logger.getLogger("Security"));
        tokenStore = new TokenStore(plugin);
        tokenStore.load();
        new ProtocolHandshakeListener(plugin, tokenStore).registerAdapter(plugin);
    }

    @AfterEach
    void limpar() {
        ProtocolLibrary.getProtocolManager().removePacketListeners(plugin);
    }

    /** Como o BungeeCord encaminha: host, ip, uuid sem traços e as propriedades, separados por '\0'. */
    private static String handshake(String token) {
        return "localhost\0" + "10.0.0.5\0" + UUID_JOGADOR.toString().replace("-", "")
                + "\0[" + PELE + ",{\"name\":\"bungeeguard-token\",\"value\":\"" + token + "\"}]";
    }

    private static PacketEvent enviarPacote(Player jogador, String handshake) {
        PacketContainer pacote = new PacketContainer(PacketType.Handshake.Client.SET_PROTOCOL);
        pacote.getStrings().write(0, handshake);
        pacote.getProtocols().write(0, PacketType.Protocol.LOGIN);
        return ProtocolLibrary.getProtocolManager().receiveClientPacket(jogador, pacote);
    }

    @Test
    void paperAceitaTokenConhecidoERecusaDesconhecido() {
        PaperHandshakeListener listener = new PaperHandshakeListener(plugin, tokenStore);
        PlayerHandshakeEvent aceito = new PlayerHandshakeEvent(handshake(TOKEN), true);
        listener.aoHandshake(aceito);
        assertFalse(aceito.isFailed());
        assertFalse(aceito.isCancelled());
        assertEquals("localhost", aceito.getServerHostname());
        assertEquals("10.0.0.5", aceito.getSocketAddressHostname());
        assertEquals(UUID_JOGADOR, aceito.getUniqueId());
        JSONArray propriedades = new JSONArray(aceito.getPropertiesJson());
        assertEquals(1, propriedades.length());
        assertEquals("textures", propriedades.getJSONObject(0).getString("name"));

        PlayerHandshakeEvent recusado = new PlayerHandshakeEvent(handshake("outro-token"), true);
        listener.aoHandshake(recusado);
        assertTrue(recusado.isFailed());
        assertEquals("token inválido", recusado.getFailMessage());
    }

    @Test
    void protocolLibAceitaTokenConhecidoERecusaDesconhecido() {
        Player jogador = mock(Player.class);
        PacketEvent aceito = enviarPacote(jogador, handshake(TOKEN));
        assertFalse(aceito.isCancelled());
        assertEquals("localhost\0" + "10.0.0.5\0" + UUID_JOGADOR.toString().replace("-", "") + "\0[" + PELE + "]",
                aceito.getPacket().getStrings().read(0));
        verify(jogador, never()).kickPlayer(anyString());

        PacketEvent recusado = enviarPacote(jogador, handshake("outro-token"));
        assertTrue(recusado.isCancelled());
        verify(jogador).kickPlayer("token inválido");
    }

    @ParameterizedTest(name = "{0}")
    @CsvSource(delimiter = '|', value = {
            "sem token          | localhost\\010.0.0.5\\0069a79f444e94726a5befca90e38aaf5\\0[{\"name\":\"textures\",\"value\":\"pele\"}] | token inválido",
            "sem propriedades   | localhost\\010.0.0.5\\0069a79f444e94726a5befca90e38aaf5                                        | token inválido",
            "token desconhecido | localhost\\010.0.0.5\\0069a79f444e94726a5befca90e38aaf5\\0[{\"name\":\"bungeeguard-token\",\"value\":\"x\"}] | token inválido",
            "dois tokens        | localhost\\010.0.0.5\\0069a79f444e94726a5befca90e38aaf5\\0[{\"name\":\"bungeeguard-token\",\"value\":\"token-do-proxy\"},{\"name\":\"bungeeguard-token\",\"value\":\"token-do-proxy\"}] | token inválido",
            "sem dados          | localhost                                                                                        | sem dados",
            "uuid inválido      | localhost\\010.0.0.5\\0nao-e-uuid\\0[]                                                             | sem dados",
            "json inválido      | localhost\\010.0.0.5\\0069a79f444e94726a5befca90e38aaf5\\0{nao json                             | sem dados"})
    void recusas(String caso, String texto, String mensagem) {
        String handshake = texto.replace("\\0", "\0");
        PlayerHandshakeEvent evento = new PlayerHandshakeEvent(handshake, true);
        new PaperHandshakeListener(plugin, tokenStore).aoHandshake(evento);
        assertTrue(evento.isFailed());
        assertEquals(mensagem, evento.getFailMessage());

        Player jogador = mock(Player.class);
        assertTrue(enviarPacote(jogador, handshake).isCancelled());
        verify(jogador).kickPlayer(mensagem);
    }

    @Test
    void protecaoExtraSoDeixaEntrarQuemPassouPeloHandshake() {
        Player jogador = mock(Player.class);
        when(jogador.getUniqueId()).thenReturn(UUID.randomUUID());
        ExtraProtectionListener protecao = new ExtraProtectionListener();

        PlayerLoginEvent semHandshake = new PlayerLoginEvent(jogador, "localhost", null);
        protecao.aoLogar(semHandshake);
        assertEquals(PlayerLoginEvent.Result.KICK_OTHER, semHandshake.getResult());
        assertEquals("entre pelo proxy", semHandshake.getKickMessage());

        ExtraProtectionListener.liberar(jogador.getUniqueId());
        PlayerLoginEvent comHandshake = new PlayerLoginEvent(jogador, "localhost", null);
        protecao.aoLogar(comHandshake);
        assertEquals(PlayerLoginEvent.Result.ALLOWED, comHandshake.getResult());
    }
}
