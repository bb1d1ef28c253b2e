// Stand-in for a Spigot 1.8 server: the stand-in server under CraftBukkit's 1.8 package, so that Reflection.getVersion() gives v1_8_R3 (the plugin's legacy branches).
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;

public class CraftServer extends org.bukkit.craftbukkit.v1_20_R3.CraftServer {
    /** A server in this folder with these stand-in plugins, as the 1.20 stand-in. */
    public CraftServer(File folder, String... standIns) {
        super(folder, standIns);
    }
}
