// Stand-in for CraftBukkit's item meta (CraftMetaItem): name, lore, enchantments and flags of an item.
package org.bukkit.craftbukkit.v1_20_R3.inventory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    /** A fresh meta of the kind the material has. */
    public static ItemMeta para(Material material) {
        // Only heads and filled maps get their own meta here; CraftBukkit has special metas for
        // many more materials.
        switch (material) {
            case PLAYER_HEAD:
                return new CraftMetaSkull();
            case FILLED_MAP:
                return new CraftMetaMap();
            default:
                return new CraftMetaItem();
        }
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // ignoreLevelRestriction is unused and any level is stored, while CraftBukkit refuses a
        // level outside the enchantment's range unless that flag is true.
        return !Integer.valueOf(level).equals(enchants.put(enchantment, level));
    }

    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    public Set<ItemFlag> getItemFlags() {
        return EnumSet.copyOf(flags);
    }

    /** Equal by value (name, lore, enchantments, flags), as CraftBukkit's metas. */
    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        CraftMetaItem outra = (CraftMetaItem) o;
        return Objects.equals(displayName, outra.displayName) && Objects.equals(lore, outra.lore) && enchants.equals(outra.enchants)
                && flags.equals(outra.flags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants, flags);
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copia = (CraftMetaItem) super.clone();
            copia.enchants = new LinkedHashMap<>(enchants);
            copia.flags = EnumSet.copyOf(flags);
            return copia;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
