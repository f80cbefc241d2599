import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.Config;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.MutableImage;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts the real DartsApp once per test JVM inside MicroEmulator with no window, as the emulator
 * does (--rms memory --appclassloader system DartsApp), then drives it as a user does: keys
 * through the canvas's key handlers, soft keys through its commands. After the start the
 * processing thread is held by DartsApp's own pause flag and tick() runs one pass of its loop
 * (process, then paint), so a test sees every step.
 */
public class Harness {
    /** The game's own screen and mode numbers (DartsCanvas's S_ and GAME_ constants). */
    static final short S_TITLE = 1, S_LOADING = 2, S_SELGAME = 5, S_C_DIFF = 6, S_FIRST = 8,
            S_EXIT1 = 14, S_EXIT3 = 16, S_COIN = 33, S_PLAY_C = 35, S_PLAY_M = 36, S_INFO = 42,
            S_INITGAME = 120, S_INITSET = 121, S_INITDARTS_3 = 122, S_INITDARTS = 123, S_SBD = 124,
            S_THROWDARTS = 125, S_REPLAY1 = 126, S_REPLAY2 = 127, S_RETRY_CHK = 150,
            S_MIDDLECHECK = 152, S_DRAW = 157;
    static final int GAME_COMGAME = 2, GAME_VSGAME = 3;

    static DartsApp app;
    static DartsCanvas canvas;
    /** How often the MIDlet has asked the host to end it. */
    static int destroyed;
    private static MIDletContext midletContext;
    /** The screen and its message as the running MIDlet showed them before any key. */
    static int startScreen;
    static String startMessage;
    /** What the last paint drew. */
    static final Screen screen = new Screen();
    /** The screens that tickUntil passed through. */
    static final List<Integer> visited = new ArrayList<Integer>();

    static synchronized void start() throws Exception {
        if (app != null) {
            // the MIDlet's context for this thread, as the host gives it to the MIDlet's threads
            MIDletBridge.setThreadMIDletContext(midletContext);
            return;
        }
        File home = Files.createTempDirectory("darts-home").toFile();
        home.deleteOnExit();
        System.setProperty("user.home", home.getPath());
        System.setProperty("java.awt.headless", "true");
        EmulatorContext emulatorContext = new EmulatorContext() {
            private final DisplayComponent displayComponent = new DisplayComponent() {
                public void addDisplayRepaintListener(DisplayRepaintListener l) {
                }

                public void removeDisplayRepaintListener(DisplayRepaintListener l) {
                }

                public MutableImage getDisplayImage() {
                    return null;
                }

                public void repaintRequest(int x, int y, int width, int height) {
                }
            };
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return displayComponent;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }
        };
        DeviceEntry entry = new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false);
        Config.loadConfig(entry, emulatorContext);
        Common common = new Common(emulatorContext) {
            public void notifyDestroyed(MIDletContext midletContext) {
                destroyed++;
            }
        };
        common.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory",
                "--appclassloader", "system", "DartsApp")), entry, J2SEDevice.class);
        common.initMIDlet(true);
        app = (DartsApp) DartsApp.app;
        canvas = DartsApp.canvas;
        midletContext = MIDletBridge.getMIDletContext(app);
        MIDletBridge.setThreadMIDletContext(midletContext);
        Thread.sleep(300);
        hold();
        startScreen = screen();
        startMessage = (String) get(canvas, "message");
    }

    /** Holds the processing thread by DartsApp's own pause flag and lets its pass end. */
    static void hold() throws Exception {
        set(app, "paused", true);
        Thread.sleep(300);
    }

    /** One pass of DartsApp.run: the game steps once and the screen is drawn. */
    static void tick() {
        canvas.process();
        paint();
    }

    static void paint() {
        screen.texts.clear();
        screen.images.clear();
        canvas.paint(screen);
    }

    /** Ticks until the screen is the one asked for; fails after a bound. */
    static void tickUntil(int wanted) {
        visited.clear();
        for (int i = 0; i < 2000 && screen() != wanted; i++) {
            tick();
            visited.add(screen());
        }
        if (screen() != wanted) {
            throw new AssertionError("screen " + screen() + ", not " + wanted);
        }
    }

    static int screen() {
        return ((Number) get(canvas, "screen")).intValue();
    }

    /** The game on its main menu, first row chosen; loaded first if it is still on the title. */
    static void toMenu() throws Exception {
        start();
        if (screen() == S_TITLE || screen() == S_LOADING) {
            press(Canvas.KEY_NUM1);
            tickUntil(S_SELGAME);
        }
        set(canvas, "shootPressed", false);
        call("setState", (short) S_SELGAME);
        set(canvas, "SEL_MENU", 0);
        tick();
    }

    /** A key pressed and released on the handset, by its key code. */
    static void press(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    /** A key for a game action (Canvas.UP, Canvas.FIRE ...), pressed and released. */
    static void action(int gameAction) {
        press(canvas.getKeyCode(gameAction));
    }

    /** The soft key that shows this label. */
    static void soft(String label) {
        for (Command c : new Command[] {canvas.leftCommand, canvas.rightCommand}) {
            if (c != null && c.getLabel().equals(label)) {
                canvas.commandAction(c, canvas);
                return;
            }
        }
        throw new AssertionError("no soft key " + label);
    }

    /** Chooses menu row n from the top of the current menu. */
    static void choose(int row) {
        for (int i = 0; i < 3; i++) {
            action(Canvas.UP);
        }
        for (int i = 0; i < row; i++) {
            action(Canvas.DOWN);
        }
        action(Canvas.FIRE);
        tick();
    }

    /** Throws the current dart at grid point (x, y) on the aim screen, as FIRE does there. */
    static void throwAt(int x, int y) {
        throwAt(S_SBD, x, y);
    }

    /** A whole turn: the three darts thrown at the same point. */
    static void turnAt(int x, int y) {
        for (int dart = 0; dart < 3; dart++) {
            throwAt(x, y);
        }
    }

    /** A key for a game action held down for that many passes, then released. */
    static void keyHeld(int gameAction, int passes) {
        canvas.keyPressed(canvas.getKeyCode(gameAction));
        for (int i = 0; i < passes; i++) {
            tick();
        }
        canvas.keyReleased(canvas.getKeyCode(gameAction));
    }

    static void throwAt(int aimScreen, int x, int y) {
        tickUntil(aimScreen);
        tick();
        tick();
        set(canvas, "LocXtemp", x);
        set(canvas, "LocYtemp", y);
        set(canvas, "shootPressed", true);
        canvas.process();
        set(canvas, "shootPressed", false);
        paint();
    }

    /** The game's image number n (g<n>.png), as it loaded it. */
    static Image image(int n) {
        if (n < 30) {
            return ((Image[]) get(canvas, "d_image"))[n];
        }
        return ((Image[]) get(canvas, n < 40 ? "score_g" : "score_g2"))[n % 10];
    }

    @After
    public void freshRandom() {
        DartsCanvas.rand = null;
    }

    /** Every random draw of the game gives this value. */
    static void randomAlways(final int value) {
        DartsCanvas.rand = new Random() {
            public int nextInt() {
                return value;
            }
        };
    }

    /** Waits for the host to show this: it carries out Display.setCurrent on its event thread. */
    static void showing(Displayable wanted) throws InterruptedException {
        for (int i = 0; i < 200 && DartsApp.display.getCurrent() != wanted; i++) {
            Thread.sleep(10);
        }
        if (DartsApp.display.getCurrent() != wanted) {
            throw new AssertionError(DartsApp.display.getCurrent() + " shown, not " + wanted);
        }
    }

    static int[][] scores() {
        return (int[][]) get(canvas, "PSC");
    }

    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target);
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            Field f = field(target, name);
            if (f.getType() == short.class) {
                value = ((Number) value).shortValue();
            }
            f.set(target, value);
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** Calls one of the canvas's own methods by name. */
    static Object call(String name, Object... args) {
        try {
            for (Method m : DartsCanvas.class.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(canvas, args);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
        throw new IllegalArgumentException(name);
    }

    /** A Graphics that keeps what the game draws on it. */
    static class Screen extends Graphics {
        final List<String> texts = new ArrayList<String>();
        final List<Image> images = new ArrayList<Image>();

        public void drawString(String text, int x, int y, int anchor) {
            texts.add(text);
        }

        public void drawImage(Image image, int x, int y, int anchor) {
            images.add(image);
        }

        boolean shows(String text) {
            return texts.contains(text);
        }

        boolean shows(Image image) {
            return images.contains(image);
        }
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
