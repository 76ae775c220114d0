/*
 * Runs /bountyassign, where a player names an online target and a whole-number amount. After the
 * permission, max, min and balance checks pass, the amount is withdrawn from the sender. It is
 * then stored as a new bounty, or added to the target's existing one, and the result is broadcast.
 * Storage uses the SQL tables named by the configured prefix when SQL is enabled, and the
 * BountyData singleton otherwise. For a new bounty with Factions in use, members of the target's
 * faction and of its allied factions are recorded as exempt from that target. Every path returns
 * true.
 */
package zalravan.listeners;

import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;
import com.massivecraft.factions.Factions;
import com.massivecraft.factions.struct.Relation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import zalravan.ZalraVan;
import zalravan.util.BountyData;
import zalravan.util.ConfigData;
import zalravan.util.ExemptData;

public class PBbountyassignexecutor implements CommandExecutor {

	/**
	 * Used for the Factions flag, the server lookup, the timestamp and broadcasting.
	 */
	ZalraVan plugin;

	public PBbountyassignexecutor(ZalraVan plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {

		try {

			// Logged on every call before any check, so rejected attempts and console senders are
			// logged too.
			System.out.println("[INFO]" + sender.getName()
					+ " set a bounty or updated one");

			// A non-player sender gets no reply and falls through to the final return true.
			if (sender instanceof Player) {
				String command = cmd.getName();
				Player p = (Player) sender;
				if (command.equalsIgnoreCase("bountyassign")) {
					// args[0] is the target name and args[1] the amount; any other count gets the
					// usage message.
					if (args.length == 2) {
						boolean targetOnline = false;
						Player[] players = Bukkit.getOnlinePlayers();
						// Case-insensitive scan that stops only at the end of the list; it only
						// sets the flag, and the Player itself is fetched separately below.
						for (Player z : players) {
							if (z.getName().equalsIgnoreCase(args[0])) {
								targetOnline = true;
							}
						}
						if (targetOnline == false) {
							p.sendMessage(ChatColor.RED + "ERROR: AT this point in time you cannot set bounties on offline players.");
							return true;
						}

						// Reached only after the scan found an online player whose name equals
						// args[0], ignoring case.
						Player assignee = plugin.getServer().getPlayer(
								args[0]);

						Player assigner = p;
						
						// Both table names share the configured prefix, e.g. prefix "zv_" gives
						// zv_bounties and zv_exempt.
						String bountyTable = ConfigData.getInstance()
								.getSqlTablePrefix() + "bounties";
						String exemptTable = ConfigData.getInstance()
								.getSqlTablePrefix() + "exempt";


						try {
							// Parsed before the permission check, so input such as "10.5" gets the
							// whole-number message even from a player lacking permission.
							int bounty = Integer.parseInt(args[1]);
							if (ZalraVan.perm.has(assigner,
									"zalravan.bountyassign")) {
								double balance = ZalraVan.eco
										.getBalance(p
												.getName());
								int maxbounty = ConfigData
										.getInstance()
										.getMaxBounty();
								// A configured -1 means no maximum; mapping it to
								// Integer.MAX_VALUE lets the strict check below accept any other
								// int.
								if (maxbounty == -1) {
									maxbounty = Integer.MAX_VALUE;
								}
								// Both bounds are strict: with max 1000 and min 10, amounts 11
								// through 999 pass, while 10 and 1000 are rejected.
								if (bounty < maxbounty) {
									if (bounty > ConfigData
											.getInstance()
											.getMinBounty()) {
										// The double balance is compared to the int amount, so a
										// balance exactly equal to the bounty is enough.
										if (balance >= bounty) {
											// The withdrawal happens before either storage branch
											// runs.
											ZalraVan.eco
													.withdrawPlayer(
															assigner
																	.getName(),
															bounty);

											if (ConfigData
													.getInstance()
													.getSqlEnabled()) {
												// An empty result map means the target has no bounty
												// row yet, which selects the insert branch.
												HashMap<Integer, ArrayList<String>> bounties = ZalraVan.database
														.read("SELECT * FROM `"
																+ bountyTable
																+ "` WHERE bountytarget='"
																+ assignee
																		.getName()
																+ "'");
												if (bounties.size() < 1) {
													ZalraVan.database
															.write("INSERT INTO `"
																	+ bountyTable
																	+ "` (`bountytarget`,`bountyassigner`,`bounty`) VALUES ('"
																	+ assignee
																			.getName()
																	+ "','"
																	+ assigner
																			.getName()
																	+ "','"
																	+ bounty
																	+ "')");

													if (plugin.usingFactions){

														// The target's faction is resolved by tag here, and
														// the same tag is looked up again for each relation
														// check.
														String facttag = ZalraVan.factapi
																.getPlayerFactionTag(assignee);
														Set<FPlayer> playersinFact = Factions.i
																.get(facttag)
																.getFPlayers();
														Collection<Faction> factions = Factions.i
																.get();

														// A set, so a name found both in the target's
														// faction and in an allied faction gets a single
														// exempt row.
														Set<String> ex = new HashSet<String>();

														// Every faction is checked for an ally relation to
														// the target's faction, and all members of each ally
														// are collected.
														for (Faction f : factions) {
															Relation r = Factions.i
																	.get(facttag)
																	.getRelationTo(f);
															boolean isallied = r
																	.isAlly();

															if (isallied) {
																Set<FPlayer> playersinAllyFact = f
																		.getFPlayers();
																for (FPlayer fp : playersinAllyFact) {
																	ex.add(fp
																			.getName());
																}
															}
														}

														for (FPlayer fp : playersinFact) {
															ex.add(fp.getName());
														}

														// One exempt row per collected name, each against
														// the target, stamped with plugin.time().
														for (String play : ex) {
															ZalraVan.database
																	.write("INSERT INTO `"
																			+ exemptTable
																			+ "` (`username`,`exemptfromusername`,`timestamp`) VALUES ('"
																			+ play
																			+ "','"
																			+ assignee
																					.getName()
																			+ "','"
																			+ plugin.time()
																			+ "')");
														}

													}

													// Placeholders are filled from display names and the
													// amount, e.g. "{ASSIGNER} set {BOUNTY} on
													// {ASSIGNEE}" becomes "Alex set 50 on Sam".
													String bcmsg = ConfigData
															.getInstance()
															.getBountyAssignMessage();

													bcmsg = bcmsg
															.replace(
																	"{ASSIGNER}",
																	assigner.getDisplayName());
													bcmsg = bcmsg
															.replace(
																	"{ASSIGNEE}",
																	assignee.getDisplayName());
													bcmsg = bcmsg
															.replace(
																	"{BOUNTY}",
																	String.valueOf(bounty));
													plugin.broadcastmessage(ChatColor.DARK_RED
															+ "[ZalraVan]" + ChatColor.WHITE
															+ bcmsg);

													// Returning here means the update code below runs
													// only when a row for the target already exists.
													return true;
												}

												// The current amount is read from column index 2 of
												// the row keyed 1; e.g. 50 there plus a new 25
												// writes 75.
												int currentBounty = Integer
														.parseInt(bounties
																.get(1)
																.get(2));
												int NewBounty = currentBounty
														+ bounty;

												// The UPDATE matches on target name, so it sets
												// every row for that target to the new total.
												ZalraVan.database
														.write("UPDATE `"
																+ bountyTable
																+ "` SET bounty="
																+ NewBounty
																+ " WHERE bountytarget='"
																+ assignee
																		.getName()
																+ "'");

												// Updates broadcast fixed text with the new total,
												// not the configured assign message.
												plugin.broadcastmessage(
														ChatColor.DARK_RED + "[ZalraVan]" + ChatColor.WHITE
																+ "The bounty for "
																+ assignee
																		.getName()
																+ " has been updated to "
																+ String.valueOf(NewBounty));
												return true;

											} else {

												// The non-SQL branch uses BountyData, where a null
												// from getBounty marks a target with no bounty.
												try {
													if (BountyData
															.getInstance()
															.getBounty(
																	assignee
																			.getName()) == null) {

														if (plugin.usingFactions){

															FPlayer assigneeFPlayer = FPlayers.i
																	.get(assignee);
															Faction assigneeFaction = assigneeFPlayer
																	.getFaction();
															// A target without a faction skips the exemptions,
															// but the bounty is still added below.
															if (assigneeFaction != null) {
																Set<FPlayer> playersinFact = assigneeFaction
																		.getFPlayers();
																Collection<Faction> factions = Factions.i
																		.get();

																// A list, so a name present in both the target's
																// faction and an ally is passed twice.
																List<String> ex = new ArrayList<String>();

																for (Faction f : factions) {
																	Relation r = assigneeFaction
																			.getRelationTo(f);
																	boolean isallied = r
																			.isAlly();

																	if (isallied) {
																		Set<FPlayer> playersinAllyFact = f
																				.getFPlayers();
																		for (FPlayer fp : playersinAllyFact) {
																			ex.add(fp
																					.getName());
																		}
																	}
																}

																for (FPlayer fp : playersinFact) {
																	ex.add(fp.getName());
																}

																// The collected names are registered as exempt from
																// the target before the bounty itself is stored.
																ExemptData
																		.getInstance()
																		.addExemptFrom(
																				ex,
																				assignee
																						.getName());

															}
														}

														BountyData
																.getInstance()
																.addBounty(
																		assignee
																				.getName(),
																		bounty,
																		assigner
																				.getName());

														String bcmsg = ConfigData
																.getInstance()
																.getBountyAssignMessage();

														bcmsg = bcmsg
																.replace(
																		"{ASSIGNER}",
																		assigner.getDisplayName());
														bcmsg = bcmsg
																.replace(
																		"{ASSIGNEE}",
																		assignee.getDisplayName());
														bcmsg = bcmsg
																.replace(
																		"{BOUNTY}",
																		String.valueOf(bounty));
														plugin.broadcastmessage(ChatColor.DARK_RED
																+ "[ZalraVan]" + ChatColor.WHITE
																+ bcmsg);

														return true;
													}

													// The new total is computed here, e.g. 40 existing
													// plus 60 gives 100, and addToBounty receives that
													// total, not the 60.
													int currentBounty = BountyData
															.getInstance()
															.getBounty(
																	assignee
																			.getName())
															.getAmount();
													int NewBounty = currentBounty
															+ bounty;

													// The broadcast happens only when addToBounty
													// returns true; the method returns true either way.
													if (BountyData
															.getInstance()
															.addToBounty(
																	NewBounty,
																	assignee
																			.getName())) {

														plugin.broadcastmessage(
																ChatColor.DARK_RED + "[ZalraVan]" + ChatColor.WHITE
																		+ "The bounty for "
																		+ assignee
																				.getName()
																		+ " has been updated to $"
																		+ String.valueOf(NewBounty));

													}

													return true;

												} catch (Exception e) {
													// The failure is only printed; control then reaches
													// the final return true without any message to the
													// player.
													e.printStackTrace();
												}
											}

										} else {
											p.sendMessage(ChatColor.RED
													+ "ERROR: You cannot afford to set that bounty.");
											return true;
										}
									} else {
										p.sendMessage(ChatColor.RED
												+ "ERROR: The amount you want to put up as a bounty is below the minimum.");
										return true;
									}
								} else {
									p.sendMessage(ChatColor.RED
											+ "ERROR: The amount you want to put up as a bounty is above the maximum.");
									return true;
								}
							} else {
								p.sendMessage(ChatColor.RED
										+ "ERROR: You do not have permission to use that command");
								return true;
							}

						} catch (NumberFormatException nme) {
							// This catch covers only the try around the parse and the checks;
							// other exceptions go to the outer catch.
							p.sendMessage(ChatColor.RED
									+ "There was an error with your input, please try again. (Note: At the moment Bounty can only take whole numbers, decimals will result in this.");
							return true;
						}

					} else {
						p.sendMessage(
								ChatColor.RED
										+ "ERROR: You either have too many or too few arguments in your command. Correct usage is /bountyassign [Bounty Target] [Payment of the bounty]");
					}
				}
			}

			return true;
		} catch (Exception e) {
			// Any other exception is printed and the command still reports success to Bukkit.
			e.printStackTrace();
			return true;
		}
	}

}
