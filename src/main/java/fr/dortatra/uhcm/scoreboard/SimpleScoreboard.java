package fr.dortatra.uhcm.scoreboard;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A sidebar with a title and lines shown top to bottom in the order they were added.
 */
public class SimpleScoreboard {

	private Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
	private String title;
	private ArrayList<String> lines = new ArrayList<String>();

	public SimpleScoreboard(String title) {
		this.title = title;
	}

	/**
	 * A sidebar holds each text once, so a text added again gets an invisible "§r" for each copy.
	 */
	public void add(String text) {
		while (lines.contains(text)) text += "§r";
		lines.add(text);
	}

	public void blankLine() {
		add(" ");
	}

	/**
	 * The first line gets the highest score, so it is shown at the top.
	 */
	public void build() {
		Objective objective = scoreboard.registerNewObjective("meetup", "dummy");
		objective.setDisplayName(title);
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		for (int i = 0; i < lines.size(); i++) objective.getScore(lines.get(i)).setScore(lines.size() - i);
	}

	public void send(Player p) {
		p.setScoreboard(scoreboard);
	}

}
