package moving;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import adserver.AdServer;

/**
 * Test helper: starts the real MIDlet once per test JVM in MicroEmulator's headless mode, with the
 * project's JAD pointed at an ad server stand-in on a free port.
 */
public final class Emulator {
    public static AdServer ads;
    public static boolean titleShown;
    /** The addresses that the MIDlet asked the device to open (platformRequest). */
    public static final List<String> opened = new Vector<>();
    private static Graphics graphics;

    /**
     * Runs the MIDlet at most once per JVM: while Midlet.instance is set, every call returns that
     * same instance, so tests share one MIDlet and its static state.
     */
    public static synchronized Midlet start() throws Exception {
        if (Midlet.instance == null) {
            // Set before the emulator creates any AWT objects, because AWT reads this property
            // only once, when it first initialises.
            System.setProperty("java.awt.headless", "true");
            // Creating the server and adding the listener only once keeps a second start from
            // registering another listener that would record every address twice.
            if (ads == null) {
                ads = new AdServer(0);
                // Keeps what follows the last "URL: " on the line. Text without that marker is
                // recorded whole.
                Message.addListener((level, title, text, error) -> opened.add(text.replaceAll(".*URL: ", "")));
            }
            Path jad = Paths.get("target/test-app.jad");
            Files.write(jad, new String(Files.readAllBytes(Paths.get("app.jad")), "UTF-8")
                    .replaceAll("Ad-Server-Url: .*", "Ad-Server-Url: http://127.0.0.1:" + ads.getPort() + "/ad")
                    .getBytes("UTF-8"));
            Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320",
                    "--rms", "memory", "moving.Midlet", "--propertiesjad", jad.toString() });
            waitFor(() -> Midlet.instance != null && current() instanceof TitleScreen);
            titleShown = true;
        }
        return Midlet.instance;
    }

    /** The running game past its title screen, on the menu. */
    public static Midlet menu() throws Exception {
        Midlet midlet = start();
        if (current() instanceof TitleScreen) {
            ((TitleScreen) current()).keyPressed(-5);
        }
        midlet.StartMenuScreen();
        waitFor(() -> current() instanceof AdStore);
        return midlet;
    }

    /** A Graphics to paint a screen into, as the display would. */
    public static Graphics g() {
        // Created once and shared by all tests, at the 240x320 size the device is started with.
        if (graphics == null) {
            graphics = Image.createImage(240, 320).getGraphics();
        }
        return graphics;
    }

    public static Displayable current() {
        return Display.getDisplay(Midlet.instance).getCurrent();
    }

    /** Waits until the display has handled the events queued so far (setCurrent is queued). */
    public static void settle() throws InterruptedException {
        boolean[] done = new boolean[1];
        // Set on the display's event thread. An array is used because a lambda can only capture
        // effectively final locals.
        Display.getDisplay(Midlet.instance).callSerially(() -> done[0] = true);
        waitFor(() -> done[0]);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms and fails after 10 s, so a test fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
