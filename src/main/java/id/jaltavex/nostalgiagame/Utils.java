package id.jaltavex.nostalgiagame;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Game state that every screen shares. MainActivity loads coins and the answer counts from the
 * saved preferences, CategoryActivity the puzzle data and the chosen level's questions.
 */
public class Utils {
	/**
	 * These are static, so values outlive any one screen and stay until something assigns them;
	 * the ints start at 0 before MainActivity loads them.
	 */
	public static int coins, correct, incorrect;
	public static boolean sound = true;
	// Stays null until CategoryActivity has parsed assets/puzzle_data.xml.
	public static HashMap<String, Object> hashMap;
	// Level keys in the order of the category buttons: the top-level keys of puzzle_data.xml and
	// the folder names under assets/PICTURES.
	public static String[] category = { "Scientists", "Singers", "WWE", "Sports Persons",
			"Prime Ministers", "Actors", "Industrialists" };
	public static int no_of_category, no_of_question, total_question;
	// Index i of each list describes question i of the chosen level.
	public static ArrayList<String> images = new ArrayList<String>(), a = new ArrayList<String>(),
			b = new ArrayList<String>(), c = new ArrayList<String>(), d = new ArrayList<String>(),
			answers = new ArrayList<String>();
	// Milliseconds that a question may take.
	public static int maxTime = 30000;
}
