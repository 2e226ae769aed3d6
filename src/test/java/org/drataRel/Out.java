/*
 * Swaps System.out for an in-memory stream while one action runs and returns everything it
 * printed. The old stream is restored in finally, so the swap is undone even when the action
 * throws.
 */
package org.drataRel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Test helper: what a program's main prints to System.out. */
public class Out {
    public interface Main {
        void run() throws Exception;
    }

    public static String of(Main main) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer before it is read.
        System.setOut(new PrintStream(buf, true));
        try {
            main.run();
        } finally {
            System.setOut(old);
        }
        // The bytes are decoded with the platform default charset.
        return buf.toString();
    }
}
