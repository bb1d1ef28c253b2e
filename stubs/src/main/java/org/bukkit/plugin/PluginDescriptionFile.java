// Stand-in for the Bukkit API (org.bukkit.plugin.PluginDescriptionFile): what a plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> lido = new Yaml().load(stream);
        // Only name and main are checked here, with IllegalArgumentException. Bukkit also requires
        // version and throws InvalidDescriptionException; here a missing version reads as the text
        // null.
        if (lido == null || lido.get("name") == null || lido.get("main") == null) {
            throw new IllegalArgumentException("plugin.yml sem name ou main");
        }
        this.map = lido;
    }

    public String getName() {
        return map.get("name").toString();
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getMain() {
        return map.get("main").toString();
    }

    public String getFullName() {
        return getName() + " v" + getVersion();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Map<String, Map<String, Object>> comandos = (Map<String, Map<String, Object>>) map.get("commands");
        return comandos == null ? new LinkedHashMap<>() : comandos;
    }

    /** Each permission of plugin.yml with its default (true, false, op or not op); op when not said. */
    @SuppressWarnings("unchecked")
    public Map<String, String> getPermissionDefaults() {
        Map<String, String> padroes = new LinkedHashMap<>();
        Map<String, Object> permissoes = (Map<String, Object>) map.get("permissions");
        if (permissoes != null) {
            permissoes.forEach((nome, corpo) -> {
                Object padrao = corpo instanceof Map ? ((Map<String, Object>) corpo).get("default") : null;
                padroes.put(nome, padrao == null ? "op" : padrao.toString().toLowerCase());
            });
        }
        return padroes;
    }
}
