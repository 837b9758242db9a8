package fr.dortatra.uhcm.game;

/**
 * The stage the one game of this server is in: WAITING in the lobby, PREGAME until PvP opens,
 * INGAME, then END once a player has won.
 */
public enum UHCState {

	WAITING, PREGAME, INGAME, END;

	private static UHCState current;

	public static void setState(UHCState state) {
		current = state;
	}

	public static boolean isState(UHCState state) {
		return current == state;
	}

}
