// Stand-in for Bukkit's OfflinePlayer: only the member ZalraVan calls.
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
