/*
 * Drives the XRayInterface window through a short sequence: select the Cave Finder profile,
 * search, click a row, then clear the search. After each step it records the rows shown, and at
 * the end it checks that the click reached the saved config. user.dir points at a temporary
 * directory while the test runs, so the config is created and saved there, and the finally block
 * restores it.
 */
package net.belrivex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XRayInterfaceTest
{
    @TempDir
    Path gameDir;

    @Test
    void searchedBlockClickedInProfileIsTickedListedAndSaved() throws Exception
    {
        // a screen is needed (CI runs the tests under xvfb-run)
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        String workDir = System.getProperty("user.dir");
        // Changed inside the same method and put back in finally, so a failing assertion still
        // restores it.
        System.setProperty("user.dir", this.gameDir.toString());
        try
        {
            XRayConfig.instance = XRayConfigLoader.getInstance().load();
            XRayInterface window = XRayInterface.getInstance();
            SwingUtilities.invokeAndWait(new ShowWindowTask(window));
            List<String> seen = new ArrayList<>();
            // All Swing access happens inside invokeAndWait, so the list model is read on the
            // event thread, and the assertions run only after every step has finished.
            SwingUtilities.invokeAndWait(() -> {
                window.profileBox.setSelectedItem(XRayConfig.instance.getProfile("Cave Finder"));
                seen.add(rows(window));
                window.searchField.setText("DIAMOND");
                seen.add(rows(window));
                // Row 1 of the filtered list is Diamond Ore, as the second snapshot shows, so the
                // click lands on that block.
                Rectangle cell = window.blockList.getCellBounds(1, 1);
                window.blockList.dispatchEvent(new MouseEvent(window.blockList, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 5, cell.y + 5, 1, false));
                window.searchField.setText("");
                seen.add(rows(window));
                window.frame.dispose();
            });
            // Without a search only the profile's ticked blocks are listed. The search DIAMOND
            // matches regardless of case. After the search is cleared, the newly ticked Diamond
            // Ore joins the list.
            assertEquals("[Lava, Netherrack, Stone, Torch]", seen.get(0));
            assertEquals("[Block of Diamond, Diamond Ore]", seen.get(1));
            assertEquals("[Diamond Ore, Lava, Netherrack, Stone, Torch]", seen.get(2));
            assertTrue(XRayConfigLoader.getInstance().load().getProfile("Cave Finder").isBlockEnabled("Diamond Ore"));
        }
        finally
        {
            System.setProperty("user.dir", workDir);
        }
    }

    /**
     * Turns the model's rows into a string, so the event-thread view can be compared after
     * invokeAndWait returns.
     */
    private static String rows(XRayInterface window)
    {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < window.blockList.getModel().getSize(); i++)
        {
            rows.add(window.blockList.getModel().getElementAt(i));
        }
        return rows.toString();
    }
}
