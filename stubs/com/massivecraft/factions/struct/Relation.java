// Stand-in for Factions' Relation: only the member ZalraVan calls.
package com.massivecraft.factions.struct;

public enum Relation {
    MEMBER, ALLY, NEUTRAL;

    public boolean isAlly() {
        return this == ALLY;
    }
}
