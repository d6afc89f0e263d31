/*
 * Builds and drives the Swing window for choosing a profile, browsing its blocks and toggling
 * options. getInstance has the window created on the event thread and waits for it. The
 * constructor loads block names from a bundled Blocks.txt, builds the widgets from XRayConfig and
 * wires each one to its listener. refresh shows the selected profile's blocks sorted by name, or
 * re-runs the search filter when search text is present.
 */
package net.belrivex;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class XRayInterface
{
    static XRayInterface         instance;

    /**
     * Every line of Blocks.txt, in file order.
     */
    List<String>      blocks        = new LinkedList<>();

    JFrame            frame         = new JFrame("XRay Interface");
    JComboBox<XRayProfile>   profileBox;
    JList<String>            blockList;
    JTextField        searchField;
    JCheckBox         enableXRayBox;
    JCheckBox         enableCoordsBox;
    JCheckBox         enableFlyBox;

    protected static XRayInterface getInstance()
    {
        if (instance == null)
        {
            try
            {
                // invokeAndWait blocks until GuiCreator has run on the event thread; if that
                // throws, the error is logged, and an interrupt is swallowed, so in either case
                // the caller gets whatever instance holds, possibly null.
                SwingUtilities.invokeAndWait(new GuiCreator());
            } catch (InvocationTargetException e) {
                e.printStackTrace(XRayCore.logStream);
            } catch (InterruptedException ignored) {}
        }

        return instance;
    }

    XRayInterface()
    {
        // A read error is logged and leaves blocks holding the lines read up to that point.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(XRayInterface.class.getResourceAsStream("Blocks.txt"))))
        {
            for (String line; (line = in.readLine()) != null;)
            {
                this.blocks.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace(XRayCore.logStream);
        }

        this.blockList = new JList<>();
        this.blockList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.blockList.setCellRenderer(new ProfileListCellRenderer(this));
        this.blockList.addMouseListener(new BlockListMouseListener(this));
        // The combo box is filled from an array copy of the profiles the config holds at this
        // moment.
        this.profileBox = new JComboBox<>(XRayConfig.instance.getProfiles().toArray(new XRayProfile[0]));
        this.profileBox.addActionListener(new ProfileSelectionListener(this));
        this.enableXRayBox = new JCheckBox(new SaveSettingsAction(this, "Enable XRay", XRayConfig.instance.getXrayEnabled()));
        this.enableCoordsBox = new JCheckBox(new SaveSettingsAction(this, "Enable Coordinates", XRayConfig.instance.getCoordsEnabled()));
        // Unlike the two boxes above, this one is given its label and state directly and reacts
        // through an item listener.
        this.enableFlyBox = new JCheckBox("Enable Survival Fly", XRayConfig.instance.getSurvivalFly());
        this.enableFlyBox.addItemListener(new SurvivalFlyToggleListener(this));

        JButton newButton = new JButton("+");
        JButton deleteButton = new JButton("-");
        JButton editButton = new JButton("Edit coordinates");
        JPanel content = new JPanel(new GridBagLayout());
        this.searchField = new JTextField();
        this.searchField.getDocument().addDocumentListener(new SearchFieldListener(this));
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Each add stores a copy of the constraints, so later changes to c, including edits to its
        // shared insets, affect only components added afterwards.
        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.BOTH;
        c.gridy = 0;
        c.insets = new Insets(1, 1, 5, 1);
        // Row 0 fills columns 0 to 3 left to right: this label, the profile box (the only one with
        // horizontal weight), then the + and - buttons.
        content.add(new JLabel("Profile:"), c);

        c.weightx = 1;
        content.add(this.profileBox, c);

        c.weightx = 0;
        content.add(newButton, c);
        content.add(deleteButton, c);
        c.gridx = 0;
        c.gridy = 1;
        c.insets.bottom = 1;
        c.insets.right = 4;
        content.add(new JLabel("Search:"), c);

        // Spanning three columns from column 1 lines the search field up under the profile box and
        // both buttons.
        c.gridwidth = 3;
        c.gridx = 1;
        c.weightx = 1;
        c.insets.right = 1;
        content.add(this.searchField, c);

        c.gridwidth = 4;
        c.gridx = 0;
        // With gridy RELATIVE and a width of four, each remaining component gets its own
        // full-width row; only the block list has vertical weight, so it takes any extra height.
        c.gridy = GridBagConstraints.RELATIVE;
        c.weighty = 1;
        content.add(new JScrollPane(this.blockList), c);
        c.weightx = 0;
        c.weighty = 0;
        c.insets = new Insets(1, 1, 0, 1);
        content.add(new JLabel("<html><u>Options</u></html>"), c);
        content.add(this.enableXRayBox, c);
        content.add(this.enableCoordsBox, c);
        content.add(this.enableFlyBox, c);
        c.insets = new Insets(5, 1, 1, 1);
        content.add(editButton, c);

        this.frame.setContentPane(content);
        this.frame.setMinimumSize(new Dimension(360, 460));
        this.frame.setSize(380, 480);
        // centred only once the size is known
        this.frame.setLocationRelativeTo(null);

        editButton.addActionListener(new EditCoordinatesListener(this));
        newButton.addActionListener(new NewProfileListener(this));
        deleteButton.addActionListener(new DeleteProfileListener(this));
    }

    public final void refresh()
    {
        // Off the event thread the work is handed to GuiRefresher and this call waits; on the
        // event thread nothing happens while the window is hidden.
        if (!SwingUtilities.isEventDispatchThread())
        {
            try
            {
                SwingUtilities.invokeAndWait(new GuiRefresher(this));
            } catch (InvocationTargetException e) {
                e.printStackTrace(XRayCore.logStream);
            } catch (InterruptedException ignored) {}
        }
        else if (this.frame.isVisible())
        {
            // An empty search field means the unfiltered view; otherwise the search listener
            // decides the list contents.
            if (this.searchField.getDocument().getLength() == 0)
            {
                if (this.profileBox.getSelectedIndex() != -1)
                {
                    XRayProfile profile = (XRayProfile) this.profileBox.getSelectedItem();
                    // Shows the profile's block keys sorted alphabetically; with no selection the
                    // list is emptied.
                    String[] array = profile.blocks.keySet().toArray(new String[profile.blocks.size()]);
                    Arrays.sort(array);
                    this.blockList.setListData(array);
                }
                else
                {
                    this.blockList.setListData(new String[0]);
                }
            }
            else
            {
                // re-apply the current search text to refresh the filtered list
                this.searchField.setText(this.searchField.getText());
            }
        }
    }
}
