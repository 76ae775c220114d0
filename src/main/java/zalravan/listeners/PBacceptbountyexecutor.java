/*
 * Handles /acceptbounty, letting a player sign up to hunt another player's bounty. After checking
 * the argument count, the Vault permission node and that the target is not the sender, it uses one
 * of two stores: SQL tables when SQL is enabled, otherwise the ExemptData, AcceptedData and
 * BountyData singletons. Both paths refuse when the sender is exempt from the target or has
 * already accepted, and both send a "not needed" message when accepting is turned off in the
 * config. Every outcome is a chat message, and the method always returns true.
 */
package zalravan.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import zalravan.ZalraVan;
import zalravan.datatypes.Bounty;
import zalravan.util.AcceptedData;
import zalravan.util.BountyData;
import zalravan.util.BountyUtils;
import zalravan.util.ConfigData;
import zalravan.util.ExemptData;

public class PBacceptbountyexecutor implements CommandExecutor {
	ZalraVan plugin;

	public PBacceptbountyexecutor(ZalraVan instance) {
		plugin = instance;
	}

	// Escapes a value for use inside a quoted SQL string literal
	private static String escapeSql(String value) {
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		try
		{
			// Console and other non-player senders are ignored without any reply.
			if (!(sender instanceof Player)) {
				return true;
			}

			Player p = (Player) sender;

			if  (args.length != 1) {
				p.sendMessage(ChatColor.RED + "ERROR: You either have too many or too few arguments in your command. Correct usage is /acceptbounty [Player]");
			}
			else if (ZalraVan.perm.has(p, "zalravan.bountyaccept")) {
				OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
				if (target != null) {
					// The comparison ignores case, so accepting one's own bounty is refused
					// however the name is capitalised.
					if (!p.getName().equalsIgnoreCase(target.getName())) {
						if(ConfigData.getInstance().getSqlEnabled()) {
							if (ConfigData.getInstance().getAcceptBounty()) {

							
							// Table names come from the configured prefix; for example, prefix zv_
							// gives zv_exempt and zv_accepted.
							String TablePrefix = ConfigData.getInstance().getSqlTablePrefix();
							String exempttable = TablePrefix + "exempt";
							String acceptedtable = TablePrefix + "accepted";
							String playerName = escapeSql(p.getName());
							String targetName = escapeSql(args[0]);
							// A non-empty result means the sender is exempt from hunting this
							// target.
							HashMap<Integer, ArrayList<String>> exempt = ZalraVan.database.read("SELECT * FROM `" +exempttable + "` WHERE username='" + playerName + "' AND exemptfromusername='" + targetName + "'");
							if(exempt.size() < 1) {
								// Unlike the YAML path, this path charges no fee, and the stored
								// pair is the sender and the target name exactly as typed.
								HashMap<Integer, ArrayList<String>> accepted = ZalraVan.database.read("SELECT * FROM `" +acceptedtable + "` WHERE username='" + playerName + "' AND usernameaccepted='" + targetName + "'");
								if(accepted.size() < 1) {
									ZalraVan.database.write("INSERT INTO `"+acceptedtable+"` (`username`,`usernameaccepted`) VALUES ('"+playerName+"','"+targetName+"')");
									p.sendMessage( ChatColor.DARK_GREEN + "You have taken on the bounty for " + args[0]);
								} else {
									p.sendMessage(ChatColor.DARK_RED + "You've already accepted this bounty!");
								}
							} else {
								p.sendMessage(ChatColor.DARK_RED + "You cannot take on that bounty at this time.");
							}
							} else {
								p.sendMessage(ChatColor.DARK_RED + "You don't need to accept bounties in order to take them on!");
							}
						} else {
							if(ConfigData.getInstance().getAcceptBounty()) {
								// The list holds players who may not hunt this target, and a
								// single exact-name match with the sender blocks acceptance.
								List<String> exempt = ExemptData.getInstance().getExemptFrom(args[0]);
								boolean found = false;
								for(String name : exempt) {
									if(name.equals(p.getName())){
										found = true;
									}
								}
								if(!found) {
									// found is reused, so at this point it can only become true
									// from the accepted list, because the exempt check has already
									// passed.
									List<String> accepted = AcceptedData.getInstance().getAccepted(args[0]);
									for(String name : accepted) {
										if(name.equals(p.getName())) {
											found = true;
										}
									}
									if(!found) {
										OfflinePlayer targetPlayer = Bukkit.getOfflinePlayer(args[0]);
										// The bounty is looked up by the resolved player name
										// rather than the raw argument, and a null result ends the
										// command before any fee is computed.
										Bounty by = BountyData.getInstance().getBounty(targetPlayer.getName());
										if (by == null) {
											p.sendMessage(ChatColor.DARK_RED + "There is no bounty on " + targetPlayer.getName() + ".");
											return true;
										}
										// The fee is worked out before the tier check, but it is
										// withdrawn only when getBountyPercent reports a tier
										// other than none.
										double bountyfee = BountyUtils.getBountyFee(p.getName(), by.getAmount());
										String bpercent = BountyUtils.getBountyPercent(p.getName(), false);
										if(!bpercent.equalsIgnoreCase("none")) {
											ZalraVan.eco.withdrawPlayer(p.getName(), bountyfee);
											accepted.add(p.getName());
											// The stored list is replaced whole: the old entry for
											// the target is deleted, and the list read above, now
											// including the sender, is written back under the
											// target's name.
											AcceptedData.getInstance().deleteAccepted(args[0]);
											AcceptedData.getInstance().addAccepted(accepted, targetPlayer.getName());
											p.sendMessage(ChatColor.DARK_GREEN + "You have taken on the bounty for " + targetPlayer.getName() + " paying $" + bountyfee + ". Your next bounty you will have to pay " + BountyUtils.getBountyPercent(p.getName(), false) + " of the bounty");
										} else {
											accepted.add(p.getName());
											AcceptedData.getInstance().deleteAccepted(args[0]);
											AcceptedData.getInstance().addAccepted(accepted, targetPlayer.getName());
											p.sendMessage(ChatColor.DARK_GREEN + "You have taken on the bounty for " + targetPlayer.getName() + ". After you take " + ConfigData.getInstance().getBountyAcceptFeeIncrement() + " bounties at once, you need to start paying for them, which would be 1% of the bounty.");
										}

									} else {
										p.sendMessage(ChatColor.DARK_RED + "You've already accepted this bounty!");
									}
								} else {
									p.sendMessage(ChatColor.DARK_RED + "You cannot take on that bounty at this time.");
								}
							} else {
								p.sendMessage(ChatColor.DARK_RED + "You don't need to accept bounties in order to take them on!");
							}
						}
					} else {
						p.sendMessage(ChatColor.DARK_RED + "You can't take your own bounty!");
					}
				} else {
					p.sendMessage(ChatColor.DARK_RED + "That player does not exist.");
				}
			} else {
				p.sendMessage(ChatColor.RED + "ERROR: You do not have permission to use that command");
			}
		}
		catch (Exception e)
		{
			// Errors are only printed to the console; the sender gets no message and the command
			// still returns true.
			e.printStackTrace();
		}
		return true;

	}
}
