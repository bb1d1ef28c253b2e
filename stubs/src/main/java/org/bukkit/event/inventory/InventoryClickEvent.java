// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryClickEvent): a player clicks a slot of an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity whoClicked;
    private final Inventory inventory;
    private final Inventory clickedInventory;
    private final int slot;
    private final int rawSlot;
    private boolean cancel;

    /** inventory: the top inventory of the view; clicked: the one the slot belongs to. */
    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, Inventory clicked, int slot, int rawSlot) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.clickedInventory = clicked;
        this.slot = slot;
        this.rawSlot = rawSlot;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public int getSlot() {
        return slot;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ItemStack getCurrentItem() {
        // Here the item comes from clickedInventory at slot, null when there is none or the slot
        // is out of range; Bukkit reads it from the view by rawSlot.
        return clickedInventory == null || slot < 0 || slot >= clickedInventory.getSize() ? null : clickedInventory.getItem(slot);
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
