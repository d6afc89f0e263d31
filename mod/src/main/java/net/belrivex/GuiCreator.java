package net.belrivex;

/**
 * Creates the window. It runs on the Swing event thread.
 */
final class GuiCreator implements Runnable
{
    @Override
    public final void run()
    {
        XRayInterface.instance = new XRayInterface();
    }
}
