/*
 * Answers whether a player is currently on any War team by walking every warzone, then its teams,
 * then their players. It relies on the static War handle set in ZalraVan.onEnable and reports
 * false when that hook is absent.
 */
package zalravan.compatability;

import com.tommytony.war.Team;
import com.tommytony.war.Warzone;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import zalravan.ZalraVan;

public class WarCompatibility {
	ZalraVan plugin;
	Block block;
	
	public WarCompatibility(ZalraVan plugin)
	{
		this.plugin = plugin;
	}
	
	public static boolean inWar(Player p) {

		if(ZalraVan.war != null) {
			List<Warzone> warz = ZalraVan.war.getWarzones();
			for(int i = 0; i < warz.size(); i++) {
				List<Team> teams = warz.get(i).getTeams();
				for(int i2 = 0; i2 < teams.size(); i2++) {
					List<Player> players = teams.get(i2).getPlayers();
					for(int i3 = 0; i3 < players.size(); i3++) {
						// Names are compared case-sensitively, so a player matches only by the
						// exact name stored in the team.
						if(players.get(i3).getName().equals(p.getName())) {
							return true;
						}
					}
				}
			}
		} else {
			return false;
		}
		return false;
	}
}
