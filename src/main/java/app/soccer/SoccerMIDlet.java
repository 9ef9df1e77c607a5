/*
 * Entry point of the application. It owns the shared strings, images, sound player, settings and
 * scores, and switches the single GameCanvas between screens. The constructor stores the static
 * instance first, because Scores, ErrorAlert and the menus reach these objects through
 * getInstance; ErrorAlert.create comes last because it reads the strings. The title, settings,
 * line control and high score screens are kept until their close methods drop them, while the
 * other menus are built anew each time. The match in gameContext survives a trip to the title menu
 * so it can be resumed.
 */
package app.soccer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import net.eldatra.DataChain;

public final class SoccerMIDlet extends MIDlet {
    private final Strings strings;
    private final SoundPlayer platform;
    private TitleMenu titleMenu;
    private final Scores scores;
    private HighScoreScreen highScoreScreen;
    private SettingsMenu settingsMenu;
    private LineControlMenu lineControlMenu;
    private GameContext gameContext;
    private final SettingsStore saveData;
    private static SoccerMIDlet instance;
    private final ImageCache images;
    private final GameCanvas canvas;

    public SoccerMIDlet()
    {
        // Must come before anything below that calls getInstance.
        instance = this;

        this.strings = new Strings();

        this.images = new ImageCache();

        this.platform = createPlatform();

        this.canvas = new GameCanvas(this);

        this.saveData = new SettingsStore();

        // Scores reads and writes its stores in its constructor.
        this.scores = new Scores();

        ErrorAlert.create(null, Display.getDisplay(this));
    }

    public static final SoccerMIDlet getInstance() {
        return instance;
    }

    public final ImageCache getImages() {
        return this.images;
    }

    public final SettingsStore getSaveData() {
        return this.saveData;
    }

    public final Scores getScores() {
        return this.scores;
    }

    final Strings getStrings() {
        return this.strings;
    }

    final SoundPlayer getPlatform() {
        return this.platform;
    }

    protected final void startApp() {
        Display display = Display.getDisplay(this);
        Displayable active = display.getCurrent();

        // No current displayable means a first start, so the intro screen runs and the canvas
        // starts; otherwise this is a resume after pauseApp.
        if (active == null) {
            this.canvas.setScreen(new IntroScreen());

            display.setCurrent(this.canvas);

            this.canvas.start();
        } else {
            display.setCurrent(active);

            // Only the canvas needs resuming; any other displayable, such as an alert, is simply
            // shown again.
            if (this.canvas != null && active == this.canvas)
                this.canvas.resumeGame();
        }
    }

    public final void pauseApp()
    {
        if (this.canvas != null)
            this.canvas.pause();
    }

    public final void destroyApp(boolean unconditional)
    {
        if (this.canvas != null)
            this.canvas.stop();
    }

    /**
     * exiting true means the match is over, so the continue item is removed and the match dropped;
     * false keeps the match and offers continue. The title menu is built once and reused.
     */
    final void showTitleMenu(boolean exiting)
    {
        if (this.titleMenu == null) {
            this.titleMenu = new TitleMenu(this);
        }

        System.gc();

        if (!exiting) {
            this.titleMenu.show();
        } else {
            this.titleMenu.hide();
            this.gameContext = null;
        }

        this.canvas.setScreen(this.titleMenu);
        this.canvas.resumeGame();
    }

    final void showMatch()
    {
        System.gc();
        this.gameContext = new GameContext(this);

        this.canvas.setScreen(this.gameContext);
    }

    final void resumeMatch()
    {
        // Only reached through the continue item, which hide removes whenever gameContext is
        // cleared.
        this.canvas.setScreen(this.gameContext);
    }

    final void showHighScores()
    {
        if (this.highScoreScreen == null) {
            String back = this.strings.get(Strings.backLabel);
            this.highScoreScreen = new HighScoreScreen(this);
        }

        this.canvas.setScreen(this.highScoreScreen);
    }

    final void closeHighScores()
    {
        // Dropping the screen means the next showHighScores builds a new one.
        this.highScoreScreen = null;
        this.canvas.setScreen(this.titleMenu);
    }

    final void showSettings()
    {
        if (this.settingsMenu == null) {
            this.settingsMenu = new SettingsMenu(this, this.strings, this.saveData);
        }

        this.canvas.setScreen(this.settingsMenu);
    }

    final void newTitleMenu()
    {
        // The new menu starts without the continue item and replaces the cached one.
        this.titleMenu = new TitleMenu(this);
        this.canvas.setScreen(this.titleMenu);
    }

    final void closeSettings()
    {
        this.settingsMenu = null;
        this.canvas.setScreen(this.titleMenu);
    }

    final void showLineControlMenu()
    {
        if (this.lineControlMenu == null) {
            this.lineControlMenu = new LineControlMenu(this, this.strings);
        }

        this.canvas.setScreen(this.lineControlMenu);
    }

    final void showRoleMenu(int eventId)
    {
        // eventId is the LineControlMenu index and picks both the title and the role; outside 0 to
        // 2 it throws ArrayIndexOutOfBoundsException.
        int[] labels = { Strings.goalkeeperLabel, Strings.defenseLabel, Strings.attackLabel };
        RoleMenu screen = new RoleMenu(this, this.strings, eventId, this.strings.get(labels[eventId]));

        this.canvas.setScreen(screen);
    }

    final void resumeLineControlMenu()
    {
        this.canvas.setScreen(this.lineControlMenu);
    }

    /**
     * Dropping the menu means the next showLineControlMenu builds a new one.
     */
    final void closeLineControlMenu()
    {
        this.lineControlMenu = null;
        this.canvas.setScreen(this.settingsMenu);
    }

    final void showSkillMenu()
    {
        SkillMenu menu = new SkillMenu(this);
        this.canvas.setScreen(menu);
    }

    final void showMoveControlMenu()
    {
        MoveControlMenu menu = new MoveControlMenu(this);
        this.canvas.setScreen(menu);
    }

    final void showGameModeMenu()
    {
        GameModeMenu screen = new GameModeMenu(this);
        this.canvas.setScreen(screen);
    }

    final void showSoundMenu()
    {
        SoundMenu menu = new SoundMenu(this);
        this.canvas.setScreen(menu);
    }

    final void resumeSettings()
    {
        this.canvas.setScreen(this.settingsMenu);
    }

    final void showInstructions() {
        String[] contents = { this.strings.get(Strings.modesHelpText), this.strings.get(Strings.hardHelpText), this.strings.get(Strings.smartHelpText), this.strings.get(Strings.simHelpText), this.strings.get(Strings.arcadeHelpText), this.strings.get(Strings.lineHelpText) };

        String titleText = this.strings.get(Strings.instructionsLabel);
        String back = this.strings.get(Strings.backLabel);
        CreditsScreen screen = new CreditsScreen(this, titleText, contents, back);

        this.canvas.setScreen(screen);
    }

    final void showAbout() {
        String[] contents = { this.strings.get(Strings.creditsText), this.strings.get(Strings.publisherText), this.strings.get(Strings.companyText), this.strings.get(Strings.contactText), this.strings.get(Strings.websiteText) };

        String titleText = this.strings.get(Strings.aboutLabel);
        String back = this.strings.get(Strings.backLabel);
        CreditsScreen screen = new CreditsScreen(this, titleText, contents, back);

        this.canvas.setScreen(screen);
    }

    final void resumeTitle()
    {
        this.canvas.setScreen(this.titleMenu);
    }

    final void showResult(Formation side, int ownGoals, int otherGoals, int points)
    {
        ResultScreen screen = new ResultScreen(this, side, ownGoals, otherGoals, points);
        this.canvas.setScreen(screen);
    }

    // Asks for a name only when the score beats the lowest stored entry.
    final void checkScore(int personscore)
    {
        DataChain head = this.scores.getPlayerScores();
        // The last entry holds the lowest stored score. getAt may return null, which also leads to
        // name entry. A score equal to the lowest does not qualify.
        DataChain prev = head.getAt(head.size - 1);

        if ((prev == null) || (prev.value < personscore)) {
            String str = this.strings.get(Strings.nameLabel);
            this.canvas.setScreen(new NameEntryScreen(this, str, personscore));
        } else {
            showTitleMenu(true);
        }
    }

    final void recordScore(String personName, int personScore)
    {
        this.scores.addScore(personName, personScore);
        // Ends the match the same way as a score that did not qualify.
        showTitleMenu(true);
    }

    final void exitGame()
    {
        // Stops the canvas before telling the platform the MIDlet is done.
        destroyApp(false);
        notifyDestroyed();
    }

    private SoundPlayer createPlatform()
    {
        return new SoundPlayer();
    }
}
