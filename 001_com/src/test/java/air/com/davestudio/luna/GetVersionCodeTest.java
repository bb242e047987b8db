/*
 * Checks that GetVersionCode.main prints the expected version string, by capturing standard output
 * while it runs.
 */
package air.com.davestudio.luna;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetVersionCodeTest {
    @Test
    public void printsTheVersion() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            GetVersionCode.main(new String[0]);
        } finally {
            // Restored in finally, so a failing main does not leave later output going into the
            // buffer.
            System.setOut(out);
        }
        assertEquals("1.7.18", buffer.toString().trim());
    }
}
