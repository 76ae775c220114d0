// Stand-in for Factions' Faction: its members and allies, as the stand-in server's lines set them.
package com.massivecraft.factions;

import java.util.LinkedHashSet;
import java.util.Set;

import com.massivecraft.factions.struct.Relation;

/**
 * Relates itself as member, listed allies as ally, all else neutral.
 */
public class Faction {
    private final String tag;
    final Set<FPlayer> members = new LinkedHashSet<FPlayer>();
    final Set<Faction> allies = new LinkedHashSet<Faction>();

    Faction(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public Set<FPlayer> getFPlayers() {
        return new LinkedHashSet<FPlayer>(members);
    }

    public Relation getRelationTo(Faction other) {
        if (other == this) {
            return Relation.MEMBER;
        }
        return allies.contains(other) ? Relation.ALLY : Relation.NEUTRAL;
    }
}
