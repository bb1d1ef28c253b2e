// Stand-in for CraftBukkit's inventories (CraftInventory): numbered slots, with the title a player sees.
package org.bukkit.craftbukkit.v1_20_R3;

import java.util.Arrays;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    public CraftInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        // The caller's own stack is stored, while CraftBukkit copies it, so later edits to that
        // stack change this stub's slot but not a real inventory.
        items[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }

    @Override
    public void setContents(ItemStack[] contents) {
        if (contents.length > items.length) {
            throw new IllegalArgumentException("Tamanho inválido: no máximo " + items.length);
        }
        Arrays.fill(items, null);
        for (int i = 0; i < contents.length; i++) {
            setItem(i, contents[i]);
        }
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
