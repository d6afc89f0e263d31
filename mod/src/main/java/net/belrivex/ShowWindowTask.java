package net.belrivex;

/**
 * Shows the window, brings it to the front and refreshes the user interface.
 */
final class ShowWindowTask implements Runnable {
    
    private XRayInterface window;
    
    ShowWindowTask(XRayInterface window) {
        this.window = window;
    }
    
    @Override
    public final void run() {
        window.frame.setVisible(true);
        // toFront only acts on a visible window, so it has to come after setVisible.
        window.frame.toFront();
        window.refresh();
    }
    
}
