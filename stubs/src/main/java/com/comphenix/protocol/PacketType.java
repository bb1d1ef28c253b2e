// Stand-in for ProtocolLib (com.comphenix.protocol.PacketType): only the handshake packet and the protocol phases.
package com.comphenix.protocol;

public class PacketType {
    public static class Handshake {
        public static class Client {
            public static final PacketType SET_PROTOCOL = new PacketType();
        }
    }

    public enum Protocol {
        HANDSHAKING, PLAY, STATUS, LOGIN
    }
}
