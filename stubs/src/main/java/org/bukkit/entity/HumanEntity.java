// Stand-in for the Bukkit API (org.bukkit.entity.HumanEntity): a human with an inventory and maybe an open one.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends CommandSender, InventoryHolder {
    @Override
    PlayerInventory getInventory();

    void openInventory(Inventory inventory);

    void closeInventory();
}
