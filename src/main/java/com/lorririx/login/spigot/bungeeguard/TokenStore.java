/*
 * Keeps an in-memory set of allowed tokens copied from the plugin's token list. reload rereads the
 * configuration before copying.
 */
package com.lorririx.login.spigot.bungeeguard;

import com.lorririx.login.spigot.Main;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TokenStore {

    private final Main plugin;
    /**
     * Stays empty until load runs, so isAllowed rejects every token before then.
     */
    private Set<String> allowedTokens = Collections.emptySet();

    public TokenStore(Main plugin) {
        this.plugin = plugin;
    }

    public void reload(){
        Main.getConfigMain().reloadConfig();
        load();
    }

    public void load() {
        allowedTokens = new HashSet<>(plugin.getTokens());
    }

    public boolean isAllowed(String token) {
        return allowedTokens.contains(token);
    }
}
