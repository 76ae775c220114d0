/*
 * Keeps bounties in the plugin's bounty config as one node per target under bounties.<target>,
 * holding an amount and the assigner. A lazily created singleton reads a single bounty or all
 * bounties, and writes and removes them. It saves to bounties.yml in the plugin data folder after
 * each change. listBounties checks a permission, then sends the player a page header and the
 * bounties between two positions, in reverse of Bounty's natural order.
 */
package zalravan.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import zalravan.ZalraVan;
import zalravan.datatypes.Bounty;

public class BountyData {

    /**
     * Static, so it is read when the class loads; ZalraVan.p must already be set by then.
     */
    final static ZalraVan p = ZalraVan.p;

    private static BountyData instance;

    public static BountyData getInstance() {
        if (instance == null) {
            instance = new BountyData();
        }
        return instance;
    }

    /**
     * Returns null both when no node exists for the target and when reading throws.
     */
    public Bounty getBounty(String target) {
        try {
            if (p.getBountyConfigAccessor().getConfig().contains("bounties." + target)) {
                // A missing amount reads as 0.
                int amount = p.getBountyConfigAccessor().getConfig().getInt("bounties." + target + ".amount");
                Bounty bounty = new Bounty(amount, target);
                return bounty;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<Bounty> getBounties() {
        // Builds one Bounty per child key of the bounties section, in the section's key order.
        Set<String> keys = p.getBountyConfigAccessor().getConfig().getConfigurationSection("bounties").getKeys(false);
        List<Bounty> bounties = new ArrayList<Bounty>();
        for (String target : keys) {
            int amount = p.getBountyConfigAccessor().getConfig().getInt("bounties." + target + ".amount");
            bounties.add(new Bounty(amount, target));
        }
        return bounties;
    }

    public void addBounty(String Target, int Amnt, String assigner) {
        //Write to bounties file with new bounty
        try {
            // An existing bounty is left as it is; the amount is neither stacked nor replaced.
            if (!p.getBountyConfigAccessor().getConfig().contains("bounties." + Target)) {
                p.getBountyConfigAccessor().getConfig().createSection("bounties." + Target);
                p.getBountyConfigAccessor().getConfig().set("bounties." + Target + ".amount", Amnt);
                p.getBountyConfigAccessor().getConfig().set("bounties." + Target + ".assigner", assigner);
            } else {
                System.out.println("[ZalraVan] Error: Bounty for " + Target + " already exists.");
            }
            try {
                // Saves whether or not anything was added.
                p.getBountyConfigAccessor().getConfig().save(p.getDataFolder() + "/bounties.yml");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the amount to Amount rather than adding it, so the caller passes the new total; returns
     * false when no bounty exists or the save fails.
     */
    public boolean addToBounty(int Amount, String Target) {
        if (BountyData.getInstance().getBounty(Target) != null) {
            p.getBountyConfigAccessor().getConfig().set("bounties." + Target + ".amount", Amount);
            try {
                p.getBountyConfigAccessor().getConfig().save(p.getDataFolder() + "/bounties.yml");
            } catch (IOException e1) {
                e1.printStackTrace();
                return false;
            }
            return true;
        } else {
            System.out.println("[ZalraVan] Error: Trying to add to non-existant bounty");
            return false;
        }
    }

    public void deleteBounty(String target) {
        if (BountyData.getInstance().getBounty(target) != null) {
            // Null removes the whole target node, assigner included.
            p.getBountyConfigAccessor().getConfig().set("bounties." + target, null);
        }

        try {
            p.getBountyConfigAccessor().getConfig().save(p.getDataFolder() + "/bounties.yml");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    public void listBounties(Player p2, int start, int end, int page) {
        // Without zalravan.bountylist the player only gets a refusal message.
        if (ZalraVan.perm.has(p2, "zalravan.bountylist")) {
            try {
                int totalpages = 1;
                if (p.getBountyConfigAccessor().getConfig().getConfigurationSection("bounties") != null) {
                    Set<String> keys = p.getBountyConfigAccessor().getConfig().getConfigurationSection("bounties").getKeys(false);
                    List<String> names = new ArrayList<String>(keys);
                    // The page count comes from VUtil.roundUp with six entries per page, and stays
                    // 1 when that gives 0.
                    if (VUtil.roundUp(names.size(), 6) != 0) {
                        totalpages = VUtil.roundUp(names.size(), 6);
                    }
                    p2.sendMessage(ChatColor.DARK_RED + "Current bounties:");
                    p2.sendMessage("-------Page " + String.valueOf(page) + "/"+totalpages+"-------");
                    // start and end are 1-based and inclusive: start 7 and end 12 show list
                    // indexes 6 through 11.
                    int realstart = start - 1;
                    int realend = end - 1;
                    List<Bounty> bounties = getBounties();
                    // Sorted by Bounty's natural order and then reversed, so the listing runs from
                    // the top of that order down.
                    Collections.sort(bounties);
                    Collections.reverse(bounties);
                    for (int i = realstart; i <= realend; i++) {
                        Bounty by = bounties.get(i);
                        p2.sendMessage(by.getTarget() + ": $" + by.getAmount());
                    }
                } else {
                    p2.sendMessage(ChatColor.DARK_RED + "There are currently no bounties.");
                }
            } catch (Exception e) {
                // Any exception stops the listing, and only its message reaches the console.
                System.out.println(e.getMessage());
            }
        } else {
            p2.sendMessage("You do not have permission to use that command.");
        }
    }

}
