/*
 * Appends one block name to the window's shared list and, only while the frame is visible, reports
 * it to the table as the new last row.
 */
package net.belrivex;

final class AddBlockTask implements Runnable {
	AddBlockTask(ConfigWindow window, String blockName) {
		owner = window;
		this.blockName = blockName;
	}

	private String blockName;
	private ConfigWindow owner;

	@Override
	public final void run() {
		owner.blockNames.add(blockName);
		if (owner.frame.isVisible()) {
			int row = owner.blockNames.size() - 1;
			owner.model.fireTableRowsInserted(row, row);
		}
	}
}
