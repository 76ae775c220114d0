// Stand-in for Factions' FPlayers collection, with its static singleton i.
package com.massivecraft.factions;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Creates one FPlayer per name on its first lookup, ignoring case.
 */
public class FPlayers {
    public static final FPlayers i = new FPlayers();

    private final Map<String, FPlayer> players = new HashMap<String, FPlayer>();

    public FPlayer get(Player player) {
        return get(player.getName());
    }

    public FPlayer get(String name) {
        FPlayer fplayer = players.get(name.toLowerCase());
        if (fplayer == null) {
            fplayer = new FPlayer(name);
            players.put(name.toLowerCase(), fplayer);
        }
        return fplayer;
    }
}
