package unsuback;

import collect.immutable.EmptyImmutableList;
import collect.immutable.ImmutableList;

import message.MqttUnsubAck;

import protocol.Packet;

import properties.Properties;

import protocol.PacketType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import markers.Immutable;

/**
 * Implementation of an acknowledgement packet for unsubscribe requests.
 */
@Immutable
public class Mqtt3UnsubAckView implements Packet {

    /**
     * Empty list of reason codes.
     */
    @NotNull
    public static final ImmutableList<UnsubAckReasonCode> NO_REASON_CODES = EmptyImmutableList.empty();

    /**
     * Singleton instance of this packet.
     */
    @NotNull
    public static final Mqtt3UnsubAckView INSTANCE = new Mqtt3UnsubAckView();

    /**
     * Creates a new UNSUBACK packet for the given packet ID.
     *
     * @param packetId The packet ID to acknowledge.
     * @return The resulting UNSUBACK packet.
     */
    @NotNull
    public static MqttUnsubAck create(int packetId) {
        // Builds a new packet for each call rather than reusing INSTANCE; it carries the empty
        // reason-code list, null and empty properties.
        return new MqttUnsubAck(packetId, NO_REASON_CODES, null, Properties.EMPTY);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identity is the only equality, so only the very same object compares equal.
        return this == other; // Singleton
    }

    @Override
    public int hashCode() {
        // Constant hash, consistent with identity equality; reordering PacketType changes this
        // value.
        return PacketType.UNSUBACK.ordinal();
    }

    @NotNull
    @Override
    public String toString() {
        return "MqttUnsubAck{}";
    }

    @Override
    public PacketType getType() {
        return PacketType.UNSUBACK;
    }
}
