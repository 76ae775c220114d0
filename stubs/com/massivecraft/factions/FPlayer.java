// Stand-in for Factions' FPlayer: a player's name and faction (the wilderness until they join one).
package com.massivecraft.factions;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class FPlayer {
    private final String name;
    Faction faction = Factions.i.get(Factions.WILDERNESS);

    FPlayer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Null while the player is offline. */
    public Player getPlayer() {
        return Bukkit.getServer().getPlayer(name);
    }

    public Faction getFaction() {
        return faction;
    }
}
