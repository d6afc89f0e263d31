/*
 * Redraws the table row of one block name, found by its position in the shared list, only while
 * the frame is visible.
 */
package net.belrivex;

final class RefreshBlockTask implements Runnable {
	RefreshBlockTask(ConfigWindow window, String blockName) {
		owner = window;
		this.blockName = blockName;
	}

	private String blockName;
	private ConfigWindow owner;

	@Override
	public final void run() {
		if (owner.frame.isVisible()) {
			int row = owner.blockNames.indexOf(blockName);
			owner.model.fireTableRowsUpdated(row, row);
		}
	}
}
