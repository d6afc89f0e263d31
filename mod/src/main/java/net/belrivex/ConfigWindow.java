/*
 * Builds a Swing window for editing per-profile block check states, two feature flags, extra
 * options and a coordinates text. create() returns at once and builds the components later on the
 * Swing event thread, so frame, model and the other widgets stay null until that runs, and the
 * frame is never shown here. Every table row comes from the shared blockNames list, which the
 * constructor fills from the config's localization keys and other tasks append to. BlockTableModel
 * reads check states from whichever profile the combo box holds, and every widget writes its
 * change straight into XRayConfig.instance.
 */
package net.belrivex;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

@SuppressWarnings("serial")
public final class ConfigWindow {
	/**
	 * Runs initComponents later on the event thread, so callers get the window back before any
	 * component exists; code that touches frame or model needs to run on that thread after it.
	 */
	public static ConfigWindow create() {
		final ConfigWindow window = new ConfigWindow();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public final void run() {
				window.initComponents();
			}
		});
		return window;
	}

	private void initComponents() {
		frame = new JFrame("XRay v31");
		model = new BlockTableModel();
		blockTable = new JTable(model);
		blockTable.setRowMargin(2);
		blockTable.setTableHeader(null);
		blockTable.setShowGrid(false);
		blockTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		//set the size of the checkbox column based on the preferred size of a checkbox
		Component tempCheck = blockTable.getCellRenderer(0, 0).getTableCellRendererComponent(blockTable, Boolean.TRUE, false, false, 0, 0);
		// Because getColumnClass gives Boolean for column 0, this renderer is a check box; its
		// preferred width plus 6 pixels, set as both minimum and maximum, pins that column so only
		// the name column resizes.
		int checkBoxColumnWidth = tempCheck.getPreferredSize().width + 6;
		blockTable.getColumnModel().getColumn(0).setMinWidth(checkBoxColumnWidth);
		blockTable.getColumnModel().getColumn(0).setMaxWidth(checkBoxColumnWidth);
		blockTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		// Rows are sorted by column 1, the displayed name, not by list order, so view row numbers
		// differ from indexes into blockNames.
		sorter = new TableRowSorter<BlockTableModel>(model);
		sorter.setSortKeys(Collections.singletonList(new RowSorter.SortKey(1, SortOrder.ASCENDING)));
		sorter.sort();
		blockTable.setRowSorter(sorter);
		tableScroll = new JScrollPane(blockTable);
		final JPopupMenu tablePopup = new JPopupMenu();
		tablePopup.add(new JMenuItem(new ResetBlocksAction()));
		tablePopup.add(new JMenuItem(new ForgetBlocksAction()));
		JCheckBoxMenuItem detailedNamesItem = new JCheckBoxMenuItem("Show detailed block names");
		tablePopup.add(detailedNamesItem);
		detailedNamesItem.addItemListener(new ItemListener() {
			@Override
			public final void itemStateChanged(ItemEvent e) {
				// Only flips the flag read by getValueAt; a full data change makes column 1
				// recompute and the sorter re-sort, since names gain a key suffix.
				showDetailedNames = e.getStateChange() == ItemEvent.SELECTED;
				model.fireTableDataChanged();
			}
		});
		blockTable.setComponentPopupMenu(tablePopup);
		// The box gets an array of the profiles as they are at build time; later additions and
		// removals go through addButton and deleteButton, which update both the config and the
		// box.
		profileBox = new JComboBox<XRayProfile>(XRayConfig.instance.getProfiles().toArray(new XRayProfile[0]));
		profileBox.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				// A new profile changes every check state in column 0, so the whole table is
				// refreshed.
				model.fireTableDataChanged();
			}
		});
		// Both check boxes start from the stored flags and write each toggle straight back to the
		// config; nothing here re-reads the config afterwards.
		final JCheckBox xrayBox = new JCheckBox("Enable XRay", XRayConfig.instance.getXrayEnabled());
		final JCheckBox coordsBox = new JCheckBox("Enable Coordinates", XRayConfig.instance.getCoordsEnabled());
		xrayBox.addItemListener(new ItemListener() {
			@Override
			public final void itemStateChanged(ItemEvent e) {
				XRayConfig.instance.setXrayEnabled(e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		coordsBox.addItemListener(new ItemListener() {
			@Override
			public final void itemStateChanged(ItemEvent e) {
				XRayConfig.instance.setCoordsEnabled(e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		searchField = new JTextField();
		searchField.getDocument().addDocumentListener(new DocumentListener() {
			// Plain text documents fire changedUpdate only for attribute changes, so only
			// insertions and removals rebuild the filter.
			@Override
			public final void changedUpdate(DocumentEvent e) {
				//do nothing
			}
			@Override
			public final void insertUpdate(DocumentEvent e) {
				// Each edit installs a new filter bound to the text at that moment, matched
				// case-insensitively against the shown name, so with detailed names on the key
				// matches too; empty text keeps every row because contains("") is true.
				final String search = searchField.getText().toLowerCase();
				sorter.setRowFilter(new RowFilter<BlockTableModel, Integer>() {
					@Override
					public final boolean include(RowFilter.Entry<? extends BlockTableModel, ? extends Integer> entry) {
						return ((String)entry.getValue(1)).toLowerCase().contains(search);
					}
				});
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				// Same filter as insertUpdate, so deleting back to an empty field shows all rows
				// again.
				final String search = searchField.getText().toLowerCase();
				sorter.setRowFilter(new RowFilter<BlockTableModel, Integer>() {
					@Override
					public final boolean include(RowFilter.Entry<? extends BlockTableModel, ? extends Integer> entry) {
						return ((String)entry.getValue(1)).toLowerCase().contains(search);
					}
				});
			}
		});
		JButton addButton = new JButton("+");
		JButton deleteButton = new JButton("-");
		JLabel profileLabel = new JLabel("Profile:");
		JLabel searchLabel = new JLabel("Search:");
		JLabel lblhelpfulLink = new JLabel("<html><u>Missing blocks?</u></html>");
		lblhelpfulLink.setToolTipText("http://blockfinder.example/configuration.html#missingblocks");
		lblhelpfulLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lblhelpfulLink.addMouseListener(new MouseAdapter() {
			@Override
			public final void mouseClicked(MouseEvent e) {
				// Desktop.browse can fail in several ways, such as no desktop support or no
				// browser; all are caught and reported in a dialog.
				try {
					Desktop.getDesktop().browse(new URI("http://blockfinder.example/configuration.html#missingblocks"));
				}
				catch (Exception exception) {
					JOptionPane.showMessageDialog(frame, "There was an exception trying to open the webpage http://blockfinder.example/configuration.html");
				}
			}
		});
		JLabel lblcheckSelected = new JLabel("<html><u>Check selected</u></html>");
		lblcheckSelected.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lblcheckSelected.addMouseListener(new MouseAdapter() {
			@Override
			public final void mouseClicked(MouseEvent e) {
				// getSelectedRows gives view indexes; JTable.setValueAt maps each to a model row
				// and ends in BlockTableModel.setValueAt, so every row is saved on its own.
				for (int row : blockTable.getSelectedRows())
					blockTable.setValueAt(true, row, 0);
			}
		});
		JLabel lblUnchecklink = new JLabel("<html><u>Uncheck selected</u></html>");
		lblUnchecklink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lblUnchecklink.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Same as the check link but clearing; with no selection the loop does nothing.
				for (int row : blockTable.getSelectedRows())
					blockTable.setValueAt(false, row, 0);
			}
		});
		JLabel website = new JLabel("<html><u>blockfinder.example</u></html>");
		website.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		website.setHorizontalAlignment(JLabel.CENTER);
		website.addMouseListener(new MouseAdapter() {
			@Override
			public final void mouseClicked(MouseEvent e) {
				try {
					Desktop.getDesktop().browse(new URI("http://blockfinder.example"));
				}
				catch (Exception exception) {
					// Unlike the help link, a failure here is only printed to standard error.
					exception.printStackTrace();
				}
			}
		});
		//Options menu
		JPopupMenu popupMenu = new JPopupMenu();
		// These options live in the options panel's right-click menu; each starts from the config
		// and writes back on every toggle.
		JCheckBoxMenuItem hideBranding = new JCheckBoxMenuItem("Hide branding", XRayConfig.instance.getHideBranding());
		popupMenu.add(hideBranding);
		hideBranding.addItemListener(new ItemListener() {
			@Override
			public final void itemStateChanged(ItemEvent e) {
				XRayConfig.instance.setHideBranding(e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		JCheckBoxMenuItem useAlternativeFly = new JCheckBoxMenuItem("Start flying on fly keypress", XRayConfig.instance.getUseAlternativeFly());
		popupMenu.add(useAlternativeFly);
		useAlternativeFly.addItemListener(new ItemListener() {
			@Override
			public final void itemStateChanged(ItemEvent e) {
				XRayConfig.instance.setUseAlternativeFly(e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		JPanel optionsPanel = new JPanel();
		optionsPanel.setBorder(BorderFactory.createTitledBorder("Options"));
		optionsPanel.add(xrayBox);
		optionsPanel.add(coordsBox);
		optionsPanel.setComponentPopupMenu(popupMenu);
		// Every insertion or removal saves the whole text again, so each keystroke overwrites the
		// stored coordinates.
		coordsArea = new JTextArea(XRayConfig.instance.getCoordinates());
		coordsArea.setBorder(BorderFactory.createTitledBorder("Coordinates"));
		coordsArea.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				XRayConfig.instance.setCoordinates(coordsArea.getText());
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				XRayConfig.instance.setCoordinates(coordsArea.getText());
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});
		JPanel panel = new JPanel();
		// GroupLayout needs each component in both the horizontal and the vertical group; one
		// missing from either makes the layout fail.
		GroupLayout layout = new GroupLayout(panel);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		// Horizontally the labels form one column and the box, buttons and search field a second,
		// while the table, link row, options panel, coordinates area and website label each span
		// the full width.
		layout.setHorizontalGroup(
				layout.createParallelGroup()
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup()
								.addComponent(profileLabel)
								.addComponent(searchLabel))
						.addGroup(layout.createParallelGroup()
								.addGroup(layout.createSequentialGroup()
										.addComponent(profileBox)
										.addComponent(addButton)
										.addComponent(deleteButton))
								.addComponent(searchField)))
								.addComponent(tableScroll)
								.addGroup(layout.createSequentialGroup()
										.addComponent(lblhelpfulLink)
										.addComponent(lblcheckSelected)
										.addComponent(lblUnchecklink))
										.addComponent(optionsPanel)
										.addComponent(coordsArea)
										.addComponent(website));
		// Vertically the rows stack in order; the top two rows are non-resizable groups and the
		// options panel and coordinates area are held at preferred height, so the table's scroll
		// pane takes any extra height.
		layout.setVerticalGroup(
				layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(Alignment.CENTER, false)
						.addComponent(profileLabel)
						.addComponent(profileBox)
						.addComponent(addButton)
						.addComponent(deleteButton))
						.addGroup(layout.createParallelGroup(Alignment.CENTER, false)
								.addComponent(searchLabel)
								.addComponent(searchField))
								.addComponent(tableScroll)
								.addGroup(layout.createParallelGroup()
										.addComponent(lblhelpfulLink)
										.addComponent(lblcheckSelected)
										.addComponent(lblUnchecklink))
										.addComponent(optionsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(coordsArea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(website));
		panel.setLayout(layout);
		addButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				JCheckBox disable = new JCheckBox("Exclude all blocks by default");
				// An array message shows the prompt above the check box in one dialog; null means
				// the dialog was cancelled.
				String name = JOptionPane.showInputDialog(frame, new Object[]{"Enter the name of the new profile", disable}, "New Profile", JOptionPane.QUESTION_MESSAGE);
				if (name != null) {
					// A name that matches an existing profile is refused with a message before
					// anything is created.
					if (XRayConfig.instance.getProfile(name) != null)
						JOptionPane.showMessageDialog(frame, "A profile with that name already exists!");
					else {
						// The check box's inverse is passed to addProfile; selecting the new item
						// fires the box's action listener, which refreshes the table for it.
						XRayProfile p = XRayConfig.instance.addProfile(name, !disable.isSelected());
						profileBox.addItem(p);
						profileBox.setSelectedItem(p);
					}
				}
			}
		});
		deleteButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				// With an empty box there is nothing to delete.
				XRayProfile p = (XRayProfile)profileBox.getSelectedItem();
				if (p != null) {
					// Only YES removes the profile from both config and box; NO or closing the
					// dialog falls through the switch.
					switch (JOptionPane.showConfirmDialog(frame, "Are you sure you want to delete profile " + p.getName() + "?", "Delete Profile", JOptionPane.YES_NO_OPTION)){
						case JOptionPane.YES_OPTION:
							XRayConfig.instance.removeProfile(p);
							profileBox.removeItem(p);
					}
				}
			}
		});
		frame.setContentPane(panel);
		// Minimum and initial size match, and a null relative component centers the frame on
		// screen.
		frame.setMinimumSize(new Dimension(380, 520));
		frame.setSize(380, 520);
		frame.setLocationRelativeTo(null);
	}

	/**
	 * Private, so windows come only from create(); the list starts with every localization key the
	 * config returns, in that order.
	 */
	private ConfigWindow() {
		this.blockNames.addAll(XRayConfig.instance.getLocalizationKeys());
	}

	JFrame frame;

	private JComboBox<XRayProfile> profileBox;
	private JTable blockTable;
	private JTextField searchField;
	private JTextArea coordsArea;
	private JScrollPane tableScroll;
	BlockTableModel model;
	private TableRowSorter<BlockTableModel> sorter;
	private boolean showDetailedNames;

	/**
	 * Model row i is blockNames.get(i); the shown code only appends at the end or clears
	 * everything, which keeps existing row indexes stable.
	 */
	final List<String> blockNames = new ArrayList<String>(32);

	/**
	 * Two columns over blockNames: column 0 is the editable check state in the selected profile,
	 * column 1 the read-only display name.
	 */
	final class BlockTableModel extends AbstractTableModel {
		private BlockTableModel() {
			super();
		}
		@Override
		public final int getRowCount() {
			return blockNames.size();
		}
		@Override
		public final int getColumnCount() {
			return 2;
		}
		@Override
		public final Object getValueAt(int rowIndex, int columnIndex) {
			// Column 0 reads the block's flag from the current profile, so one row shows a
			// different state per profile; any other column gives the localized name, or with
			// detailed names on, localized name X and key K give "X (K)".
			if (columnIndex == 0) {
				XRayProfile p = (XRayProfile)profileBox.getSelectedItem();
				// Without a selected profile every row shows unchecked.
				return p != null ? p.isBlockEnabled(blockNames.get(rowIndex)) : false;
			}
			else if (showDetailedNames)
				return XRayConfig.instance.getLocalization(blockNames.get(rowIndex)) + " (" + blockNames.get(rowIndex) + ")";
			else
				return XRayConfig.instance.getLocalization(blockNames.get(rowIndex));
		}
		@Override
		public final Class<?> getColumnClass(int columnIndex) {
			return columnIndex == 0 ? Boolean.class : String.class;
		}

		@Override
		public final boolean isCellEditable(int rowIndex, int columnIndex) {
			// Only check states are editable; names come from the config.
			return columnIndex == 0 ? true : false;
		}
		@Override
		public final void setValueAt(Object value, int rowIndex, int columnIndex) {
			if (columnIndex == 0) {
				XRayProfile p = (XRayProfile)profileBox.getSelectedItem();
				if (p != null) {
					// Each edit writes into the profile's map and saves the whole config at once,
					// so checking five selected rows saves five times; with no profile selected
					// the edit is dropped and no event fires.
					p.blocks.put(blockNames.get(rowIndex), (Boolean)value);
					XRayConfig.save();
					this.fireTableCellUpdated(rowIndex, columnIndex);
				}
			}
		}
	}

	final class ResetBlocksAction extends AbstractAction {
		public ResetBlocksAction() {
			super("Reset selected blocks to defaults");
		}
		@Override
		public final void actionPerformed(ActionEvent e) {
			Object selObject = profileBox.getSelectedItem();
			if (selObject != null) {
				XRayProfile selectedProfile = (XRayProfile)selObject;
				for (int row : blockTable.getSelectedRows()) {
					// The view row is mapped to a model row only to find the name;
					// blockTable.setValueAt takes the view row and does its own mapping.
					String name = blockNames.get(blockTable.convertRowIndexToModel(row));
					// Going through the table means each reset is saved like a manual click.
					blockTable.setValueAt(selectedProfile.isEnabledByDefault(name), row, 0);
				}
			}
		}
	}

	final class ForgetBlocksAction extends AbstractAction {
		public ForgetBlocksAction() {
			super("Forget all learned blocks");
		}
		@Override
		public final void actionPerformed(ActionEvent e) {
			// Clears the config's learned names and the local list together, then refreshes the
			// whole table so it shows no rows.
			XRayConfig.instance.clearLocalization();
			blockNames.clear();
			model.fireTableDataChanged();
		}
	}
}
