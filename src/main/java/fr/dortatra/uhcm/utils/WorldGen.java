package fr.dortatra.uhcm.utils;

import fr.dortatra.uhcm.UHCMeetUp;

import java.io.File;

public class WorldGen {

	/**
	 * Removes the UHCMeetUp_WORLD folder that an earlier run left, so that onEnable makes a new map.
	 */
	public static void setup(UHCMeetUp pl) {
		UHCMeetUp.deleteWorld(new File("UHCMeetUp_WORLD"));
	}

}
