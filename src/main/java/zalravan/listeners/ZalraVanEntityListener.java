/*
 * Pays bounties and a death payout when one player kills another. On each PlayerDeathEvent with a
 * player killer, and a victim that WarCompatibility does not report as in a war, the handler looks
 * up a bounty on the victim. It looks either in SQL tables named from the configured prefix or
 * through the BountyData, AcceptedData and ExemptData singletons. If the killer qualifies, the
 * amount is broadcast and deposited to the killer, and every bounty, exemption and acceptance
 * record for the victim is removed. A second, independent step then moves a configured percentage
 * of the victim's balance to the killer.
 */
package zalravan.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

import zalravan.ZalraVan;
import zalravan.compatability.WarCompatibility;
import zalravan.datatypes.Bounty;
import zalravan.util.AcceptedData;
import zalravan.util.BountyData;
import zalravan.util.ConfigData;
import zalravan.util.ExemptData;

public class ZalraVanEntityListener implements Listener {
    /**
     * Built once, from the prefix in config when the listener is constructed; the handler builds
     * its own copies on each death.
     */
    String bountyTable = ConfigData.getInstance().getSqlTablePrefix() + "bounties";
    String exemptTable = ConfigData.getInstance().getSqlTablePrefix() + "exempt";
    String acceptedTable = ConfigData.getInstance().getSqlTablePrefix() + "accepted";
    ZalraVan plugin;

    public ZalraVanEntityListener(final ZalraVan p) {
		this.plugin = p;
	}

    @EventHandler
    public void onEntityDeath(PlayerDeathEvent e) {
        // Rebuilt on every death, so a prefix change in the loaded config takes effect without a
        // new listener.
        String bountyTable = ConfigData.getInstance().getSqlTablePrefix() + "bounties";
        String exemptTable = ConfigData.getInstance().getSqlTablePrefix() + "exempt";
        String acceptedTable = ConfigData.getInstance().getSqlTablePrefix() + "accepted";
        if (e.getEntity().getKiller() != null) {
            if (e.getEntity().getKiller() instanceof Player) {
                final Player p = e.getEntity();
                final Player killer = e.getEntity().getKiller();
                if (e.getEntity() instanceof Player) {
                	// A victim reported as in a war gets no bounty payout on either storage path.
                	if (!WarCompatibility.inWar(p)) {
                		// The SQL path and the YAML path apply the same rules; only the storage
                		// differs.
                		if (ConfigData.getInstance().getSqlEnabled()) {
	                        String playerName = p.getName();
	                        // The victim name goes through sqlString so it is quoted inside the
	                        // query text; an empty result map means there is no bounty.
	                        HashMap<Integer, ArrayList<String>> bounty =ZalraVan.database.read("SELECT * FROM `" + bountyTable + "` WHERE bountytarget=" + sqlString(playerName));
	                        if (bounty.size() > 0) {
	                            // With acceptance off, any killer who is not exempt collects; with
	                            // it on (the else branch), the killer must also have accepted this
	                            // bounty.
	                            if (!ConfigData.getInstance().getAcceptBounty()) {
	                                // An exemption row pairs the killer (username) with the victim
	                                // (exemptfromusername); any match blocks the payout.
	                                HashMap<Integer, ArrayList<String>> exempt = ZalraVan.database.read("SELECT * FROM `" + exemptTable + "` WHERE username=" + sqlString(killer.getName()) + " AND exemptfromusername=" + sqlString(playerName));
	                                if (exempt.size() < 1) {
	                                    // Takes the row stored under key 1 and parses its third
	                                    // column as the whole-number amount.
	                                    int bountyamnt = Integer.parseInt(bounty.get(1).get(2));
	                                    String bcmsg = ConfigData.getInstance().getBountyPayMessage();
	                                    // Fills the template placeholders: for example "{KILLER}
	                                    // took {BOUNTY} for {KILLED}" with amount 150 becomes the
	                                    // killer's display name, "took 150 for", then the victim's
	                                    // display name.
	                                    bcmsg = bcmsg.replace("{KILLER}", killer.getDisplayName());
	                                    bcmsg = bcmsg.replace("{KILLED}", p.getDisplayName());
	                                    bcmsg = bcmsg.replace("{BOUNTY}", String.valueOf(bountyamnt));
	                                    plugin.broadcastmessage(ChatColor.DARK_RED + "[ZalraVan]" + ChatColor.WHITE + bcmsg);
	                                    // Money is deposited before the records are deleted.
	                                    ZalraVan.eco.depositPlayer(killer.getName(), bountyamnt);
	                                    // These deletes key on the victim alone, so all exemptions
	                                    // and acceptances tied to this target go, not only the
	                                    // killer's, closing the bounty for everyone.
	                                    ZalraVan.database.write("DELETE FROM `" + exemptTable + "` WHERE exemptfromusername=" + sqlString(playerName));
	                                    ZalraVan.database.write("DELETE FROM `" + bountyTable + "` WHERE bountytarget=" + sqlString(playerName));
	                                    ZalraVan.database.write("DELETE FROM `" + acceptedTable + "` WHERE usernameaccepted=" + sqlString(playerName));
	                                }
	                            } else {
	                                // An acceptance row pairs the killer (username) with the
	                                // victim (usernameaccepted); with no such row the kill pays
	                                // nothing.
	                                HashMap<Integer, ArrayList<String>> accepted = ZalraVan.database.read("SELECT * FROM `" + acceptedTable + "` WHERE usernameaccepted=" + sqlString(playerName) + " AND username=" + sqlString(killer.getName()));
	                                if (accepted.size() > 0) {
	                                    HashMap<Integer, ArrayList<String>> exempt = ZalraVan.database.read("SELECT * FROM `" + exemptTable + "` WHERE username=" + sqlString(killer.getName()) + " AND exemptfromusername=" + sqlString(playerName));
	                                    if (exempt.size() < 1) {
	                                        int bountyamnt = Integer.parseInt(bounty.get(1).get(2));
	                                        String bcmsg = ConfigData.getInstance().getBountyPayMessage();
	                                        bcmsg = bcmsg.replace("{KILLER}", killer.getDisplayName());
	                                        bcmsg = bcmsg.replace("{KILLED}", p.getDisplayName());
	                                        bcmsg = bcmsg.replace("{BOUNTY}", String.valueOf(bountyamnt));
	                                        plugin.broadcastmessage(ChatColor.DARK_RED + "[ZalraVan]" + ChatColor.WHITE + bcmsg);
	                                        ZalraVan.eco.depositPlayer(killer.getName(), bountyamnt);
	                                        ZalraVan.database.write("DELETE FROM `" + exemptTable + "` WHERE exemptfromusername=" + sqlString(playerName));
	                                        ZalraVan.database.write("DELETE FROM `" + bountyTable + "` WHERE bountytarget=" + sqlString(playerName));
	                                        ZalraVan.database.write("DELETE FROM `" + acceptedTable + "` WHERE usernameaccepted=" + sqlString(playerName));
	                                    }
	                                }
	                            }
	                        }
	                    } else {
	                        String playerName = p.getName();
	                        // YAML path: null means no bounty is stored under the victim's name.
	                        Bounty bounty = BountyData.getInstance().getBounty(p.getName());
	                        if (bounty != null) {
	                            if (ConfigData.getInstance().getAcceptBounty()) {
	                                List<String> accepted = AcceptedData.getInstance().getAccepted(playerName);
	                                // Prints the killer, the victim and each accepted name to the
	                                // console; the output has no effect on the outcome.
	                                System.out.println(killer.getName());
	                                System.out.println(playerName);
	                                for (String s : accepted) {
	                                    System.out.println(s);
	                                }
	                                // List.contains compares with String.equals, so the killer's
	                                // name must match exactly, including case.
	                                if (accepted.contains(killer.getName())) {
	                                    // The killer must not be in the list ExemptData returns
	                                    // for the victim.
	                                    List<String> exempt = ExemptData.getInstance().getExemptFrom(p.getName());
	                                    if (!exempt.contains(killer.getName())) {
	                                        int bountyamnt = bounty.getAmount();
	                                        String bcmsg = ConfigData.getInstance().getBountyPayMessage();
	                                        	bcmsg = bcmsg.replace("{KILLER}", killer.getDisplayName());
	                                        	bcmsg = bcmsg.replace("{KILLED}", p.getDisplayName());
	                                        	bcmsg = bcmsg.replace("{BOUNTY}", String.valueOf(bountyamnt));
	                                        plugin.broadcastmessage(ChatColor.DARK_RED + "[ZalraVan]" + ChatColor.WHITE + bcmsg);
	                                        ZalraVan.eco.depositPlayer(killer.getName(), bountyamnt);
	                                        // BountyData.deleteBounty and
	                                        // AcceptedData.deleteAccepted each save their own YAML
	                                        // file right away.
	                                        BountyData.getInstance().deleteBounty(playerName);
	                                        ExemptData.getInstance().deleteExempt(playerName);
	                                        AcceptedData.getInstance().deleteAccepted(playerName);
	                                    }
	                                }
	                            } else {
	                                // With acceptance off, only the exemption list can stop the
	                                // payout.
	                                List<String> exempt = ExemptData.getInstance().getExemptFrom(p.getName());
	                                if (!exempt.contains(killer.getName())) {
	                                    int bountyamnt = bounty.getAmount();
	                                    String bcmsg = ConfigData.getInstance().getBountyPayMessage();
	                                    bcmsg = bcmsg.replace("{KILLER}", killer.getDisplayName());
	                                    bcmsg = bcmsg.replace("{KILLED}", p.getDisplayName());
	                                    bcmsg = bcmsg.replace("{BOUNTY}", String.valueOf(bountyamnt));
	                                    plugin.broadcastmessage(ChatColor.DARK_RED + "[ZalraVan]" + ChatColor.WHITE + bcmsg);
	                                    ZalraVan.eco.depositPlayer(killer.getName(), bountyamnt);
	                                    BountyData.getInstance().deleteBounty(playerName);
	                                    ExemptData.getInstance().deleteExempt(playerName);
	                                    AcceptedData.getInstance().deleteAccepted(playerName);
	                                }
	                            }
	                        }
	                    }
                	}
                }
            }
        }
        // Runs after and apart from the bounty logic, so one kill can pay both a bounty and the
        // death payout.
        if (e.getEntity() instanceof Player) {
            if (e.getEntity().getKiller() instanceof Player) {
                final Player p = e.getEntity();
                final Player killer = e.getEntity().getKiller();
                if (ConfigData.getInstance().getDeathPayoutEnabled()) {
                	// A victim in a war loses nothing in this step either.
                	if (!WarCompatibility.inWar(p)) {
                		// The percent is a double, so this is floating division: 25 gives 0.25,
                		// while 0 or a missing key gives 0.0.
                		double payoutpercent = ConfigData.getInstance().getDeathPayoutPercent()/100;
                        double balance = ZalraVan.eco.getBalance(p.getName());
                        // For example, 0.25 of a balance of 80.0 is 20.0, which is withdrawn from
                        // the victim and deposited with the killer, so the money moves rather than
                        // being created.
                        double paybal = payoutpercent*balance;
                        ZalraVan.eco.withdrawPlayer(p.getName(), paybal);
                        ZalraVan.eco.depositPlayer(killer.getName(), paybal);
                        // Two decimal places, with no exponent: 12.346 shows as "12.35", 25.0 as
                        // "25.00" and 2.0E7 as "20000000.00".
                        String newpaybaltext = String.format(Locale.ROOT, "%.2f", paybal);
                        if (ConfigData.getInstance().getDeathPayoutMessageEnabled()) {
                            // The raw percent double is concatenated, so a setting of 25 prints as
                            // "25.0%", while the amount uses the two-decimal text.
                            killer.sendMessage(ChatColor.DARK_RED + "You have killed " + p.getDisplayName() + ChatColor.DARK_RED + " and been payed " + ConfigData.getInstance().getDeathPayoutPercent() + "% of their money, which comes out to " + newpaybaltext);
                            p.sendMessage(ChatColor.DARK_RED + "You have been killed by " + killer.getDisplayName() + ChatColor.DARK_RED + " and lost " + ConfigData.getInstance().getDeathPayoutPercent() + "% of your money, which comes out to " + newpaybaltext);
                        }
                	}
                }
            }
        }
    }

    /**
     * Doubles each backslash and each single quote, then wraps the value in single quotes: O'Neil
     * becomes 'O''Neil'.
     */
    private static String sqlString(String value) {
        return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
    }
}
