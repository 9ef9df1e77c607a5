/*
 * Holds every user-visible English text in one array indexed by short ids. The ids come from a
 * static counter bumped in declaration order, so each constant equals its position and count ends
 * one past the last; buildTexts fills the array at those positions and get checks bounds before
 * returning. Several long help and contact texts end mid-sentence and go on in the next id, so
 * they read as one text only when shown in id order.
 */
package app.soccer;

public final class Strings {
	
	
	/**
	 * Must be declared before the ids: static initializers run top to bottom, so it is 0 when the
	 * first id takes its value.
	 */
	private static short nextIndex = 0;
	
	
	// list of universal strings 
	
	static final short backLabel = nextIndex++;
	/**
	 * backLabel takes 0, this 1, and so on; inserting an id here shifts every later one.
	 */
	static final short easyLabel = nextIndex++;
	static final short hardLabel = nextIndex++;
	static final short smartLabel = nextIndex++;	
	
	/**
	 * These ids are not compile-time constants, since their initializer uses ++, so they can't
	 * label switch cases.
	 */
	static final short newGameLabel = nextIndex++;
	static final short settingsLabel = nextIndex++;
	static final short moveControlLabel = nextIndex++;
	static final short gameModeLabel = nextIndex++;	
	static final short arcadeLabel = nextIndex++;
	static final short simLabel = nextIndex++;
	static final short exitLabel = nextIndex++;
	static final short continueLabel = nextIndex++;
	static final short aboutLabel = nextIndex++;
	static final short versionLabel = nextIndex++;
	
	static final short gameOverLabel = nextIndex++;
	static final short homeLabel = nextIndex++;
	static final short visitorsLabel = nextIndex++;
	static final short vibrationLabel = nextIndex++;
	static final short lineControlLabel = nextIndex++;
	static final short moveLabel = nextIndex++;
	static final short shootLabel = nextIndex++;
	static final short humanLabel = nextIndex++;
	static final short aiLabel = nextIndex++;
	static final short goalkeeperLabel = nextIndex++;
	static final short defenseLabel = nextIndex++;
	static final short attackLabel = nextIndex++;
	static final short offLabel = nextIndex++;
	static final short onLabel = nextIndex++;
	static final short highScoresLabel = nextIndex++;
	static final short nameLabel = nextIndex++;
	static final short simpleLabel = nextIndex++;
	static final short mediumLabel = nextIndex++;
	static final short difficultyLabel = nextIndex++;
	static final short instructionsLabel = nextIndex++;
	static final short uploadLabel = nextIndex++;
	static final short pointsLabel = nextIndex++;
	static final short doneLabel = nextIndex++;
	static final short infoLabel = nextIndex++;
	static final short errorLabel = nextIndex++;
	static final short soundLabel = nextIndex++;
	static final short effectsLabel = nextIndex++;
	static final short loadingLabel = nextIndex++;
	static final short deleteLabel = nextIndex++;
	static final short playingTimeLabel = nextIndex++;
	
	static final short yourNamePrompt = nextIndex++;
	static final short topScoresLabel = nextIndex++;
	static final short yourScoresLabel = nextIndex++;
	
	/**
	 * Ids 47 to 58 hold multi-line texts split with \n.
	 */
	static final short creditsText = nextIndex++;
	static final short publisherText = nextIndex++;
	static final short companyText = nextIndex++;
	static final short contactText = nextIndex++;
	static final short websiteText = nextIndex++;
	static final short modesHelpText = nextIndex++;
	static final short hardHelpText = nextIndex++;
	static final short smartHelpText = nextIndex++;
	static final short simHelpText = nextIndex++;
	static final short arcadeHelpText = nextIndex++;
	static final short lineHelpText = nextIndex++;
	static final short uploadErrorText = nextIndex++;
	
	/**
	 * The alternate labels come last, so they are 59 and 60.
	 */
	static final short continueAltLabel = nextIndex++;
	static final short backAltLabel = nextIndex++;
	
	/**
	 * 61: one past backAltLabel, used as the array size.
	 */
	static final short count = nextIndex;
	
	
	private static Strings instance = null;
	
	
	/**
	 * Filled once in the constructor; get reads it by id.
	 */
	private String[] texts = null;


	Strings(){
		// Built eagerly, so get works as soon as the object exists.
		texts = buildTexts();
	}


	/**
	 * Takes an int so the short ids widen without a cast; e.g. get(61) throws with max=61, while
	 * get(0) returns the back label.
	 */
	final String get(int index){
		if (index < 0 || index >= texts.length)
			throw new IllegalArgumentException(
					"id=" + index + " is out of " 
					+ "bounds. max=" + texts.length);
		else    	
			return texts[index];
	}


	private String[] buildTexts(){
		// Sized by count so each id is a valid index; all 61 slots are assigned below, and the
		// order of assignments does not matter.
		String[] texts = new String[count];		
		texts[backLabel] = "back";
		texts[easyLabel] = "easy";
		texts[hardLabel] = "hard";
		texts[smartLabel] = "smart";
		texts[newGameLabel] = "new game";
		texts[settingsLabel] = "settings";
		texts[moveControlLabel] = "move control";
		texts[gameModeLabel] = "game mode";
		texts[arcadeLabel] = "arcade";
		texts[simLabel] = "sim";
		texts[exitLabel] = "exit";
		texts[continueLabel] = "continue";
		texts[aboutLabel] = "about";
		texts[versionLabel] = "version";
		texts[gameOverLabel] = "game over";
		texts[homeLabel] = "home";
		texts[visitorsLabel] = "visitors";
		texts[vibrationLabel] = "vibration";
		texts[lineControlLabel] = "line control";
		texts[moveLabel] = "move";
		texts[shootLabel] = "shoot";
		texts[humanLabel] = "human";
		texts[aiLabel] = "ai";
		texts[goalkeeperLabel] = "goalkeeper";
		texts[defenseLabel] = "defense";
		texts[attackLabel] = "attack";
		texts[offLabel] = "off";
		texts[onLabel] = "on";
		texts[highScoresLabel] = "high scores";
		texts[nameLabel] = "name";
		texts[simpleLabel] = "simple";
		texts[mediumLabel] = "medium";
		texts[difficultyLabel] = "difficulty";
		texts[instructionsLabel] = "instructions";
		texts[uploadLabel] = "upload";
		texts[pointsLabel] = "points";
		texts[doneLabel] = "done";
		texts[infoLabel] = "info";
		texts[errorLabel] = "error";   
		texts[soundLabel] = "sound";
		texts[effectsLabel] = "effects";
		texts[loadingLabel] = "loading";
		texts[deleteLabel] = "delete";    
		// Same words as continueLabel and backLabel under separate ids.
		texts[continueAltLabel] = "continue";
		texts[backAltLabel] = "back";
		texts[playingTimeLabel] = "playing time"; 
		// Keeps trailing spaces inside the string, which BitmapFont.stringWidth would count as
		// spaces.
		texts[yourNamePrompt] = "your name:   "; 
		texts[topScoresLabel] = "top scores";
		texts[yourScoresLabel] = "your scores";
		// Ends in ": " so text appended to it follows after the space.
		texts[uploadErrorText] = "upload error, code: ";

		// Ends with \n\n, leaving a blank line before the next text.
		texts[creditsText] = 
                "table soccer\n"
                + "(c) 2003 acme\n"
                + "sample holdings ltd\n\n" 
                + "code: alex sample\n" 
                + "add code/help:\n"
                + "robin example,\n"
                + "sam demo,\n"
                + "kim tester\n"
                + "graphics: pat placeholder\n"
                + "music/fx: lee fiction\n\n"; 

		texts[publisherText] =
                "acme imagines,\n"
                + "develops, distributes\n"
                + "and publishes\n"
                + "games and\n"
                + "entertainment content\n"
                + "for connected\n"
                + "mobile devices.\n\n";

		texts[companyText] =
                "acme has an\n"
                + "extensive list of games,\n"
                + "which we distribute and\n"
                + "publish, together with\n"
                + "network-carriers,\n"
                + "portals\n"
                + "and retail chains.\n\n";

		// Ends mid-sentence after "games and"; websiteText finishes that sentence, so the two only
		// read right shown in order.
		texts[contactText] =
                "acme is located in\n"
                + "example town,\n"
                + "example country\n\n"
                + "to contact acme\n"
                + "please send an email to\n"
                + "contact@acme.example\n\n"
                + "for more information\n"
                + "and the latest\n"
                + "games and\n";

		// Ends with a single newline, unlike the blank-line ends of the texts before it.
		texts[websiteText] =
                "entertainment content,\n"
                + "please visit\n"
                + "our website\n"
                + "www.acme.example\n";

		// Opens the help sequence with the simple-mode keys; hard and smart modes follow in the
		// next two ids.
		texts[modesHelpText] =
                "game modes:\n"
                + "simple: keys 4/6\n"
                + "(or arrows)\n"
                + "move the whole team\n"
                + "to the left/right.\n";

		// Ends mid-clause; smartHelpText goes on from it.
		texts[hardHelpText] =
                "hard: keys 1/3 control\n"
                + "goalkeeper, keys 4/6 -\n"
                + "defense, keys 7/9 -\n"
                + "attack.\n"
                + "smart: keys are\n"
                + "the same as in\n"
                + "simple mode, but\n";

		// Finishes the smart-mode sentence from hardHelpText and adds the shake key note common to
		// all modes.
		texts[smartHelpText] =
                "the ai chooses the best\n"
                + "line to move.\n"
                + "in each mode key 0 can\n"
                + "be used to shake the\n"
                + "table when the ball\n"
                + "stands still.\n \n\n";

		// Ends mid-clause; arcadeHelpText starts with its object.
		texts[simHelpText] =
                "in simulation mode\n"
                + "the game is paused\n"
                + "in the moment of shoot\n"
                + "and the position\n"
                + "of line can be changed\n"
                + "in order to adjust the\n";

		// Its first line ends the sentence begun in simHelpText, then the arcade mode is
		// described.
		texts[arcadeHelpText] =
                "shoot direction.\n"
                + "in arcade mode\n"
                + "there is no pause\n"
                + "the direction depends\n"
                + "on the position\n"
                + "of the player\n"
                + "in the moment of shoot.\n \n";

		// Complete in itself, unlike the entries before it, and ends with a blank line.
		texts[lineHelpText] =
                "each line may be\n"
                + "controlled either by\n"
                + "ai or human player.\n"
                + "this concerns moving,\n"
                + "shooting or both and\n"
                + "can be configured from\n"
                + "the game settings.\n\n";


		return texts;
	}    
}
