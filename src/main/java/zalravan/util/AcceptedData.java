/*
 * Stores, for each bounty target, the list of player names that accepted that bounty, under
 * accepted.<target> in the plugin's accepted config. A lazily created singleton reads and writes
 * through the plugin's accepted config accessor. getAccepted returns one target's list and
 * getAcceptedAmnt counts one player's entries across all targets. The add and delete methods
 * change a target's entry and then save to accepted.yml in the plugin data folder.
 */
package zalravan.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import zalravan.ZalraVan;

public class AcceptedData {

    /**
     * Captured when the singleton is built, so ZalraVan.p must be set before the first
     * getInstance call.
     */
    ZalraVan p = ZalraVan.p;

    private static AcceptedData instance;

    /**
     * Created on the first call and reused afterward.
     */
    public static AcceptedData getInstance() {
        if (instance == null) {
            instance = new AcceptedData();
        }
        return instance;
    }

    /**
     * Always returns a new list: the stored names, or an empty list when the target has no entry
     * or reading fails.
     */
    public List<String> getAccepted(String target) {
        try {
            List<String> accepted = new ArrayList<String>();
            if (p.getAcceptedConfigAccessor().getConfig().contains("accepted." + target)) {
                List<?> l = p.getAcceptedConfigAccessor().getConfig().getList("accepted." + target);

                for (Object a : l) {
                    // toString turns any non-text YAML entry into text.
                    accepted.add(a.toString());
                }
                return accepted;
            } else {
                return accepted;
            }
        } catch (Exception e) {
            // On any failure the stack trace is printed, and the empty list makes callers treat
            // the target as accepted by nobody.
            e.printStackTrace();
            return new ArrayList<String>();
        }
    }

    /**
     * Counts, across all targets, how many accepted lists contain pname, ignoring case. That is
     * how many bounties this player has accepted; none while there is no "accepted" section.
     */
    public int getAcceptedAmnt(String pname) {
        int accepted = 0;
        if (p.getAcceptedConfigAccessor() != null) {
            // Console lines only; they do not change the count.
            System.out.println("Test1");
        }
        if (p.getAcceptedConfigAccessor().getConfig() != null) {
            System.out.println("Test2");
        }
        if (p.getAcceptedConfigAccessor().getConfig().getConfigurationSection("accepted") != null) {
            System.out.println("Test3");
        } else {
            // With no accepted section yet, the count is 0.
            return accepted;
        }
        if (p.getAcceptedConfigAccessor().getConfig().getConfigurationSection("accepted").getKeys(false) != null) {
            System.out.println("Test4");
        }
        Set<String> keys = p.getAcceptedConfigAccessor().getConfig().getConfigurationSection("accepted").getKeys(false);
        for (String s : keys) {
            List<String> accept = p.getAcceptedConfigAccessor().getConfig().getStringList("accepted." + s);
            for (String s2 : accept) {
                if (s2.equalsIgnoreCase(pname)) {
                    accepted++;
                }
            }
        }

        return accepted;
    }

    /**
     * set replaces the target's whole list, so names must hold every accepting player, not only
     * the new one.
     */
    public void addAccepted(List<String> names, String target) {
        if (!p.getAcceptedConfigAccessor().getConfig().contains("accepted." + target)) {
            p.getAcceptedConfigAccessor().getConfig().createSection("accepted." + target);
        }

        p.getAcceptedConfigAccessor().getConfig().set("accepted." + target, names);
        try {
            // Saved right away, so every change reaches disk; a failed save only prints the trace.
            p.getAcceptedConfigAccessor().getConfig().save(p.getDataFolder() + "/accepted.yml");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public void deleteAccepted(String target) {

        if (p.getAcceptedConfigAccessor().getConfig().contains("accepted." + target)) {
            // Setting null removes the key; the file is saved even when the target had no entry.
            p.getAcceptedConfigAccessor().getConfig().set("accepted." + target, null);
        }
        try {
            p.getAcceptedConfigAccessor().getConfig().save(p.getDataFolder() + "/accepted.yml");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
