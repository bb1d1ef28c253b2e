// Stand-in for the Bukkit API (org.bukkit.configuration.file.FileConfiguration): values by dotted path, kept in nested maps.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();

    /**
     * Only the values that were set are searched. Bukkit's get, and the typed getters below, also
     * fall back to the configuration's defaults, which this stub does not have.
     */
    public Object get(String path) {
        Object atual = root;
        for (String parte : path.split("\\.")) {
            if (!(atual instanceof Map)) {
                return null;
            }
            atual = ((Map<?, ?>) atual).get(parte);
        }
        return atual;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] partes = path.split("\\.");
        Map<String, Object> mapa = root;
        for (int i = 0; i < partes.length - 1; i++) {
            Object filho = mapa.get(partes[i]);
            if (!(filho instanceof Map)) {
                if (value == null) {
                    return;
                }
                filho = new LinkedHashMap<String, Object>();
                mapa.put(partes[i], filho);
            }
            mapa = (Map<String, Object>) filho;
        }
        String chave = partes[partes.length - 1];
        if (value == null) {
            mapa.remove(chave);
        } else {
            mapa.put(chave, value);
        }
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object valor = get(path);
        return valor == null ? null : valor.toString();
    }

    public int getInt(String path) {
        Object valor = get(path);
        return valor instanceof Number ? ((Number) valor).intValue() : 0;
    }

    public double getDouble(String path) {
        Object valor = get(path);
        return valor instanceof Number ? ((Number) valor).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        Object valor = get(path);
        return valor instanceof Boolean && (Boolean) valor;
    }

    public List<?> getList(String path) {
        Object valor = get(path);
        return valor instanceof List ? (List<?>) valor : null;
    }

    public List<String> getStringList(String path) {
        List<String> lista = new ArrayList<>();
        List<?> valores = getList(path);
        if (valores != null) {
            for (Object o : valores) {
                if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
                    lista.add(o.toString());
                }
            }
        }
        return lista;
    }

    public List<Integer> getIntegerList(String path) {
        List<Integer> lista = new ArrayList<>();
        List<?> valores = getList(path);
        if (valores != null) {
            for (Object o : valores) {
                if (o instanceof Number) {
                    lista.add(((Number) o).intValue());
                } else if (o instanceof String) {
                    try {
                        lista.add(Integer.valueOf(((String) o).trim()));
                    } catch (NumberFormatException ignorado) {
                        // Bukkit skips what is not a number
                    }
                }
            }
        }
        return lista;
    }

    public abstract String saveToString();

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }
}
