// Stand-in for War's Team: only the member ZalraVan calls.
package com.tommytony.war;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class Team {
    private final List<Player> players = new ArrayList<Player>();

    public List<Player> getPlayers() {
        return players;
    }
}
