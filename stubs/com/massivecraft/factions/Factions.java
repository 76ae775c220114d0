// Stand-in for Factions' Factions collection, with its static singleton i. A faction's id is its tag.
// Players in no faction belong to the built-in wilderness, which lists no members and has no allies.
package com.massivecraft.factions;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Factions {
    static final String WILDERNESS = "Wilderness";
    public static final Factions i = new Factions();

    private final Map<String, Faction> factions = new LinkedHashMap<String, Faction>();

    private Factions() {
        factions.put(WILDERNESS, new Faction(WILDERNESS));
    }

    public Faction get(String id) {
        return factions.get(id);
    }

    public Collection<Faction> get() {
        return factions.values();
    }

    /** The stand-in server's "faction" line: moves the player into the faction, creating it. */
    public void join(String tag, String playerName) {
        FPlayer fplayer = FPlayers.i.get(playerName);
        fplayer.faction.members.remove(fplayer);
        fplayer.faction = create(tag);
        fplayer.faction.members.add(fplayer);
    }

    /** The stand-in server's "ally" line. */
    public void ally(String tag, String otherTag) {
        create(tag).allies.add(create(otherTag));
        create(otherTag).allies.add(create(tag));
    }

    private Faction create(String tag) {
        if (!factions.containsKey(tag)) {
            factions.put(tag, new Faction(tag));
        }
        return factions.get(tag);
    }
}
