package testsupport;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Stops the game's end where it starts: the app ends with Process.killProcess then System.exit,
 * and here killProcess throws {@link Ended}, so System.exit is not reached and the JVM lives on.
 * Use with {@code @Config(shadows = GameEnds.class)}.
 */
@Implements(Process.class)
public class GameEnds extends ShadowProcess {

    /** Thrown where the game would have ended. */
    public static class Ended extends RuntimeException {
        Ended(int pid) {
            super("killProcess(" + pid + ")");
        }
    }

    @Implementation
    protected static void killProcess(int pid) {
        throw new Ended(pid);
    }
}
