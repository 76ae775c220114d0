// Stand-in for the Factions plug-in's main class and API: only the members ZalraVan calls.
package com.massivecraft.factions;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class P extends JavaPlugin {
    public String getPlayerFactionTag(Player player) {
        return FPlayers.i.get(player).getFaction().getTag();
    }
}
