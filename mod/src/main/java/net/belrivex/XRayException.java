/*
 * Checked IOException subtype that carries only a message.
 */
package net.belrivex;

import java.io.IOException;

public final class XRayException extends IOException {
    public XRayException(String message) {
        super(message);
    }
}
