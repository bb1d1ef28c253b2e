// Stand-in for CraftBukkit's player inventory (CraftInventoryPlayer): 36 slots, 4 armour slots, slot 0 held in the hand.
package org.bukkit.craftbukkit.v1_20_R3;

import java.util.Arrays;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftPlayerInventory extends CraftInventory implements PlayerInventory {
    private final CraftPlayer player;
    private ItemStack[] armor = new ItemStack[4];

    CraftPlayerInventory(CraftPlayer player) {
        // This stub has 36 slots and keeps armour apart. CraftBukkit's player inventory has 41
        // slots, counting armour and off-hand.
        super(player, 36, "Inventário");
        this.player = player;
    }

    @Override
    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    @Override
    public void setArmorContents(ItemStack[] items) {
        if (items.length > 4) {
            throw new IllegalArgumentException("No máximo 4 peças de armadura");
        }
        armor = Arrays.copyOf(items, 4);
    }

    @Override
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
        player.segurar(item);
    }

    @Override
    public ItemStack getItemInHand() {
        return getItemInMainHand();
    }

    @Override
    public void setItemInHand(ItemStack item) {
        setItemInMainHand(item);
    }

    @Override
    public void clear() {
        super.clear();
        Arrays.fill(armor, null);
    }
}
