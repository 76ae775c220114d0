// Stand-in for Bukkit's Player: only the members ZalraVan calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends OfflinePlayer, CommandSender {
    String getDisplayName();

    Player getKiller();
}
