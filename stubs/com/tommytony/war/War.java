// Stand-in for the War plug-in's main class: its warzones, as the stand-in server's "warzone" line sets them.
package com.tommytony.war;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class War extends JavaPlugin {
    private final List<Warzone> warzones = new ArrayList<Warzone>();

    public List<Warzone> getWarzones() {
        return warzones;
    }
}
