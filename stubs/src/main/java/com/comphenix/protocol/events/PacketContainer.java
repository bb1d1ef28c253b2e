// Stand-in for ProtocolLib (com.comphenix.protocol.events.PacketContainer): a packet's fields, by type.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;

/**
 * Fields start empty and hold whatever is written under any index; ProtocolLib's container wraps a
 * real packet object, whose fields are fixed by its class.
 */
public class PacketContainer {
    private final PacketType type;
    private final StructureModifier<String> strings = new StructureModifier<>();
    private final StructureModifier<PacketType.Protocol> protocols = new StructureModifier<>();

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() {
        return type;
    }

    public StructureModifier<String> getStrings() {
        return strings;
    }

    public StructureModifier<PacketType.Protocol> getProtocols() {
        return protocols;
    }
}
