/*
 * Checks wave-name parsing and drives the Swing wave selectors from the test thread: a selector is
 * opened, answer finds its window by button text, ticks the named wave boxes and presses OK, and
 * the test reads back what was chosen. CompareSelect is checked on small weight and flag files.
 */
package org.drataRel.PWA;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.drataRel.Out;
import org.drataRel.PWA.EtaPiFit.CompareSelect;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Swing selectors need a display: on a headless machine run the build under xvfb-run. */
public class WaveProgramsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Two wave files and one other file, so the selectors must list only the two .bamp names.
     */
    private String waveDir() throws Exception {
        File dir = tmp.newFolder("bin");
        for (String f : new String[] {"1-2++0-.bamp", "0+0++0+.bamp", "notes.txt"})
            new File(dir, f).createNewFile();
        return dir.getPath();
    }

    /** Waits for a showing window with a button of that text, ticks the wave boxes named, presses the button. */
    private static void answer(String button, String... waves) throws Exception {
        // Polls up to 200 times, every 50 ms, about ten seconds in all, because the window is
        // shown from another thread.
        for (int tries = 0; tries < 200; tries++) {
            for (Window w : Window.getWindows()) {
                List<AbstractButton> buttons = new ArrayList<>();
                if (w.isShowing())
                    collect(w, buttons);
                AbstractButton press = null;
                // The last button with that text wins when several match.
                for (AbstractButton b : buttons)
                    if (b.getText().equals(button))
                        press = b;
                if (press == null)
                    continue;
                final AbstractButton ok = press;
                // The clicks run in order on the event thread, ticking the boxes before the button
                // closes the window.
                SwingUtilities.invokeAndWait(() -> {
                    for (AbstractButton b : buttons)
                        if (Arrays.asList(waves).contains(b.getText()))
                            b.doClick();
                    ok.doClick();
                });
                return;
            }
            Thread.sleep(50);
        }
        fail("no window with " + button);
    }

    /**
     * Depth-first walk over nested containers; check boxes are gathered too, being
     * AbstractButtons.
     */
    private static void collect(Container c, List<AbstractButton> out) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton)
                out.add((AbstractButton) k);
            if (k instanceof Container)
                collect((Container) k, out);
        }
    }

    @Test
    public void waveNameGivesQuantumNumbers() throws Exception {
        assertEquals("1-2++0-.bamp --> 1-(2++)0-",
                Out.of(() -> WaveQuantumNumbers.main(new String[] {"1-2++0-.bamp"})).trim());
    }

    @Test(expected = NumberFormatException.class)
    public void waveNameOutOfOrderIsRefused() {
        new WaveQuantumNumbers("0+1+0+0+");
    }

    @Test
    public void frameSelectorKeepsTickedWaves() throws Exception {
        WaveSelector ws = new WaveSelector();
        ws.setWaves(waveDir());
        // selectWaves runs to completion on the event thread before answer starts, so it must show
        // its frame without blocking.
        SwingUtilities.invokeAndWait(ws::selectWaves);
        answer("OK", "1-2++0-.bamp");
        assertEquals(Arrays.asList("1-2++0-.bamp"), ws.getSelected());
        assertEquals(2, ws.waves.size());
    }

    @Test
    public void dialogSelectorsReturnTickedWaves() throws Exception {
        String dir = waveDir();
        // The dialog's main blocks until it is answered, so the answering thread is started first.
        Thread t = new Thread(() -> answerQuietly("0+0++0+.bamp"));
        t.start();
        String out = Out.of(() -> WaveSelectorJOPTION.main(new String[] {dir}));
        t.join();
        assertTrue(out, out.contains("I am here!\nwave: 0+0++0+.bamp\n"));

        t = new Thread(() -> answerQuietly("1-2++0-.bamp", "0+0++0+.bamp"));
        t.start();
        out = Out.of(() -> WaveSelectorTest.main(new String[] {dir}));
        t.join();
        assertTrue(out, out.contains("wave: ") && out.endsWith("I am done!\n"));
        // Three pieces mean two wave lines, one for each ticked box.
        assertEquals(3, out.split("wave: ").length);
    }

    /**
     * Wraps answer's checked exceptions so it can run inside a Runnable.
     */
    private static void answerQuietly(String... waves) {
        try {
            answer("OK", waves);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void compareSelectKeepsWeightsFlaggedZero() throws Exception {
        // CompareSelect reads fakewt.txt and fakebin.txt and writes fakefinal.txt in this fixed
        // directory.
        File dir = new File("/home/user/Desktop");
        dir.mkdirs();
        try (PrintWriter w = new PrintWriter(new File(dir, "fakewt.txt"))) {
            w.println("0.5 1.5 2.5");
        }
        try (PrintWriter b = new PrintWriter(new File(dir, "fakebin.txt"))) {
            b.println("0 1 0");
        }
        CompareSelect.main(new String[0]);
        // A weight is kept where its flag is 0: 0.5 and 2.5 stay and 1.5 is dropped.
        assertEquals(Arrays.asList("0.5", "2.5"), Files.readAllLines(new File(dir, "fakefinal.txt").toPath()));
    }
}
