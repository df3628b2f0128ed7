// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;

/**
 * Carries an object to or from a client plugin in Java-serialized form.
 */
public class ClientPluginTransferObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private final byte[] serializedObject;

    public ClientPluginTransferObject(Serializable object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not serialize the transfer object.", e);
        }
        this.serializedObject = bytes.toByteArray();
    }

    public byte[] getSerializedObject() {
        return serializedObject;
    }
}
