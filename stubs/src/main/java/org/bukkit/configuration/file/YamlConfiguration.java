// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfiguration): a configuration read from and saved to YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (NoSuchFileException ignorado) {
            // a missing file gives an empty configuration
        } catch (Exception e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Não foi possível carregar " + file, e);
        }
        return config;
    }

    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) {
        Object lido = new Yaml().load(contents);
        // Bukkit throws the checked InvalidConfigurationException for such a top level and for
        // YAML that fails to parse. Here it is IllegalArgumentException, or SnakeYAML's own
        // exception.
        if (lido != null && !(lido instanceof Map)) {
            throw new IllegalArgumentException("O topo do YAML não é um mapa");
        }
        root = lido == null ? new LinkedHashMap<>() : (Map<String, Object>) comChavesTexto(lido);
    }

    /** YAML keys may be numbers or booleans; paths are text. */
    private static Object comChavesTexto(Object valor) {
        if (!(valor instanceof Map)) {
            return valor;
        }
        Map<String, Object> mapa = new LinkedHashMap<>();
        ((Map<?, ?>) valor).forEach((chave, filho) -> mapa.put(String.valueOf(chave), comChavesTexto(filho)));
        return mapa;
    }

    @Override
    public String saveToString() {
        DumperOptions opcoes = new DumperOptions();
        opcoes.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        opcoes.setIndent(2);
        opcoes.setWidth(4096);
        opcoes.setAllowUnicode(true);
        return root.isEmpty() ? "" : new Yaml(opcoes).dump(root);
    }
}
