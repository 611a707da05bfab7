package de.zaltatia.sarosessentialsmod.command;

import java.util.UUID;

/**
 * Holds one request: who sent it and which of the two command kinds it is.
 */
public class TpaRequest {
    public UUID senderUUID; // Der UUID des Spielers, der die Anfrage gesendet hat
    public boolean isTpaHere; // Whether it's a /tpahere request or /tpa request

    public TpaRequest(UUID senderUUID, boolean isTpaHere) {
        this.senderUUID = senderUUID;
        this.isTpaHere = isTpaHere;
    }
}
