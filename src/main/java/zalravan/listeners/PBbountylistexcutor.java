/*
 * Lists current bounties six per page for /bountylist [page]. With SQL enabled and the permission
 * held, it reads every row of the prefixed bounties table and prints the page's slice itself.
 * Otherwise it hands the same range to BountyData.listBounties. Non-player senders get no output.
 */
package zalravan.listeners;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import zalravan.ZalraVan;
import zalravan.datatypes.Bounty;
import zalravan.util.BountyData;
import zalravan.util.ConfigData;
import zalravan.util.VUtil;

public class PBbountylistexcutor implements CommandExecutor {

	ZalraVan plugin;

	public PBbountylistexcutor(ZalraVan plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {

		if (sender instanceof Player) {
			Player p = (Player) sender;
			int page = 1;

			// Only args[0] is read, so any extra arguments are ignored.
			if ((args.length != 0)) {
				try {
					page = Integer.parseInt(args[0]);
				} catch (NumberFormatException nfe) {
					p.sendMessage(ChatColor.RED + "ERROR: The page must be a whole number. Correct usage is /bountylist [Page]");
					return true;
				}
			} else {
				page = 1;

			}

			// Row keys start at 1, so page 1 covers keys 1 to 6 and page 3 covers keys 13 to 18.
			int start = (page * 6) - 5;
			int end = (page * 6);

			if (ConfigData.getInstance().getSqlEnabled()) {

				if (ZalraVan.perm.has(p, "zalravan.bountylist")) {

					String bountyTable = ConfigData.getInstance()
							.getSqlTablePrefix() + "bounties";

					Bounty c;

					HashMap<Integer, ArrayList<String>> rows = ZalraVan.database
							.read("SELECT * FROM `" + bountyTable + "`");
					int totalpages = 1;
					// The total falls back to 1 whenever VUtil.roundUp returns 0.
					if ((VUtil.roundUp(rows.size(), 6)) != 0) {
						totalpages = VUtil.roundUp(rows.size(), 6);
					}
					p.sendMessage(ChatColor.DARK_RED + "Current bounties:");
					p.sendMessage("-------Page "
							+ String.valueOf(page) + "/" + totalpages + "-------");
					for (int i = start; i <= end; i++) {
						// the last page may hold fewer than six rows
						if (rows.get(i) == null) {
							break;
						}
						// Column 2 holds the amount, parsed as an int, and column 0 holds the
						// target name.
						c = new Bounty(Integer.parseInt(rows.get(i).get(2)), rows.get(i).get(0));
						p.sendMessage(c.getTarget() + ": $"
								+ c.getAmount());
					}
				} else {
					p.sendMessage("You do not have permission to use that command.");
				}
			} else {
				// The non-SQL path passes the same start, end and page, and does no permission
				// check here.
				BountyData.getInstance().listBounties(p, start, end,
						page);
			}
		}
		return true;
	}
}
