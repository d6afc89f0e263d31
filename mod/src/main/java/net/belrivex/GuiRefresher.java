package net.belrivex;

/**
 * Runs the window's refresh on the Swing event thread.
 */
final class GuiRefresher implements Runnable
{
    private XRayInterface window;

    GuiRefresher(XRayInterface window)
    {
        this.window = window;
    }

    @Override
    public final void run()
    {
        this.window.refresh();
    }
}
