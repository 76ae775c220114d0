/*
 * Sends a player a fixed help list of the plugin's commands when /bounty is given no arguments,
 * and an error message when it is given any arguments. Console senders get no output. The method
 * returns true in every case.
 */
package zalravan.listeners;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import zalravan.ZalraVan;

public class PBbountyexecutor implements CommandExecutor {

	ZalraVan plugin;

	public PBbountyexecutor(ZalraVan plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {

		
		if (sender instanceof Player) {
			Player p = (Player) sender;
			// Any argument at all, even one, takes the error branch instead of showing the help.
			if (args.length == 0) {

				p.sendMessage(ChatColor.GOLD + "ZalraVan commands:");
				p.sendMessage(ChatColor.DARK_RED + "/bountyassign (playername) (amount)");
				p.sendMessage("Assigns a bounty to a player for the amount specified.");
				p.sendMessage(ChatColor.DARK_RED + "/acceptbounty (playername)");
				p.sendMessage("Accepts the bounty that is over (playername)'s head");
				p.sendMessage(ChatColor.DARK_RED + "/bountylist [Page]");
				p.sendMessage("Allows you to see the current bouties");
				p.sendMessage(ChatColor.DARK_RED + "/bounty");
				p.sendMessage("Well... your looking at it.");
			} else {
				p.sendMessage(ChatColor.RED
						+ "ERROR: You either have too many or too few arguments in your command. Correct usage is /acceptbounty [Player]");
			}
		}

		return true;
	}

}
