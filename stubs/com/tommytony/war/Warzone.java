// Stand-in for War's Warzone: only the member ZalraVan calls.
package com.tommytony.war;

import java.util.ArrayList;
import java.util.List;

public class Warzone {
    private final List<Team> teams = new ArrayList<Team>();

    public List<Team> getTeams() {
        return teams;
    }
}
