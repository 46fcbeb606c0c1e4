/*
 * The start on this machine: Android (Robolectric) starts AndroidLauncher, the display stand-in
 * draws frames until the assets are loaded and the menu has faded in, then this prints what the
 * screen shows. Run it with: mvn -q test -Dtest=RunOnHost
 */
package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunOnHost {
    @Test
    public void start() {
        Display display = Display.launchToMenu();
        display.frames(60);
        for (String line : display.describe()) {
            System.out.println(line);
        }
    }
}
