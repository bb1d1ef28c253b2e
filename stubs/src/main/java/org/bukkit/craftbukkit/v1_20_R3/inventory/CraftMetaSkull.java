// Stand-in for CraftBukkit's head meta (CraftMetaSkull): the plugin sets its private field "profile" by reflection.
package org.bukkit.craftbukkit.v1_20_R3.inventory;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    private GameProfile profile;

    @Override
    public String getOwner() {
        return profile == null ? null : profile.getName();
    }

    @Override
    public boolean setOwner(String owner) {
        // Always true here, while CraftBukkit returns false for names over 16 characters.
        profile = owner == null ? null
                : new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + owner).getBytes(StandardCharsets.UTF_8)), owner);
        return true;
    }

    public GameProfile getProfile() {
        return profile;
    }
}
