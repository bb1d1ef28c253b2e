/*
 * Parses the forwarded handshake address and checks its BungeeGuard token: ler splits the address,
 * rebuilds the dashed UUID, takes out exactly one token property and asks the TokenStore whether
 * that token is allowed. No failure throws; each one returns an instance marked as refused, with a
 * reason for the log and a config key for the kick text, so callers check isRecusado first. An
 * accepted instance keeps host, ip, uuid and the properties without the token, and codificar joins
 * them back together.
 */
package com.lorririx.login.spigot.bungeeguard;

import com.lorririx.login.spigot.json.JSONArray;
import com.lorririx.login.spigot.json.JSONException;
import com.lorririx.login.spigot.json.JSONObject;
import com.lorririx.login.spigot.utils.ConfigManager;

import java.util.UUID;

/*
 * O endereço do handshake que o BungeeCord encaminha (ip-forward): host, ip do jogador,
 * UUID sem traços e as propriedades do perfil em JSON, separados por '\0'.
 * O BungeeGuard junta às propriedades uma chamada "bungeeguard-token" com o token do proxy.
 */
public class DadosHandshake {

    private static final String PROPRIEDADE_TOKEN = "bungeeguard-token";
    private static final String MENSAGEM_SEM_DADOS = "BungeeGuard.mensagem-sem-dados";
    private static final String MENSAGEM_TOKEN_INVALIDO = "BungeeGuard.mensagem-token-invalido";

    private String host;
    private String ip;
    private UUID uuid;
    private String propriedades;
    private String motivoRecusa;
    private String chaveMensagem;

    public static DadosHandshake ler(String handshake, TokenStore tokenStore) {
        DadosHandshake dados = new DadosHandshake();
        // A null address counts as zero parts and is refused. Four parts carry properties, and
        // three parts mean none, which is read as an empty array.
        String[] partes = handshake == null ? new String[0] : handshake.split("\0");
        if (partes.length != 3 && partes.length != 4) {
            return dados.recusar("handshake sem os dados do BungeeCord", MENSAGEM_SEM_DADOS);
        }
        String token = null;
        JSONArray semToken = new JSONArray();
        try {
            // Inserts dashes in the 8-4-4-4-12 layout: aaaaaaaabbbbccccddddeeeeeeeeeeee becomes
            // aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee. A value that does not match is left unchanged,
            // and UUID.fromString then throws IllegalArgumentException, which the catch below
            // reports as malformed.
            dados.uuid = UUID.fromString(partes[2].replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
            JSONArray lidas = new JSONArray(partes.length == 4 ? partes[3] : "[]");
            for (int i = 0; i < lidas.length(); i++) {
                JSONObject propriedade = lidas.getJSONObject(i);
                // Every property that is not the token is kept in its original order for
                // re-encoding. A second token refuses the handshake rather than picking one of the
                // two.
                if (!PROPRIEDADE_TOKEN.equals(propriedade.optString("name"))) {
                    semToken.put(propriedade);
                } else if (token != null) {
                    return dados.recusar("handshake com mais de um token", MENSAGEM_TOKEN_INVALIDO);
                } else {
                    // getString throws JSONException when the token entry has no string value, so
                    // that case also ends in the malformed branch.
                    token = propriedade.getString("value");
                }
            }
        } catch (IllegalArgumentException | JSONException e) {
            return dados.recusar("handshake malformado", MENSAGEM_SEM_DADOS);
        }
        if (token == null) {
            return dados.recusar("handshake sem token", MENSAGEM_TOKEN_INVALIDO);
        }
        if (!tokenStore.isAllowed(token)) {
            return dados.recusar("token desconhecido", MENSAGEM_TOKEN_INVALIDO);
        }
        // These fields are set only on success, so a refused instance has a null host, ip and
        // propriedades and must not be passed to codificar.
        dados.host = partes[0];
        dados.ip = partes[1];
        dados.propriedades = semToken.toString();
        return dados;
    }

    /**
     * Returns this so that ler can refuse and return in one statement; the message key is turned
     * into text later, by getMensagem.
     */
    private DadosHandshake recusar(String motivo, String chave) {
        this.motivoRecusa = motivo;
        this.chaveMensagem = chave;
        return this;
    }

    /** O handshake de novo, sem o token, como o servidor o espera. */
    public String codificar() {
        // The result always has four parts, so a handshake that arrived with three leaves with an
        // empty JSON array as its fourth part; the UUID goes back without dashes.
        return host + "\0" + ip + "\0" + uuid.toString().replace("-", "") + "\0" + propriedades;
    }

    public boolean isRecusado() {
        return motivoRecusa != null;
    }

    public String getMotivoRecusa() {
        return motivoRecusa;
    }

    public String getMensagem() {
        // Looks up the stored refusal key in ConfigManager's data, so the result is meaningful
        // only when isRecusado is true.
        return (String) ConfigManager.getDados().get(chaveMensagem);
    }

    public String getHost() {
        return host;
    }

    public String getIp() {
        return ip;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getPropriedades() {
        return propriedades;
    }
}
