package message;

import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import collect.immutable.ImmutableList;
import properties.Properties;
import protocol.PacketType;
import text.EncodedString;
import unsuback.UnsubAck;
import unsuback.UnsubAckReasonCode;

/**
 * An UNSUBACK packet as received: its packet id, one reason code per topic filter, an optional
 * reason string and the user properties.
 */
public class MqttUnsubAck implements UnsubAck {

    private final int packetIdentifier;
    private final @NotNull ImmutableList<UnsubAckReasonCode> reasonCodes;
    private final @Nullable EncodedString reasonString;
    private final @NotNull Properties userProperties;

    public MqttUnsubAck(int packetIdentifier, @NotNull ImmutableList<UnsubAckReasonCode> reasonCodes,
                        @Nullable EncodedString reasonString, @NotNull Properties userProperties) {
        this.packetIdentifier = packetIdentifier;
        this.reasonCodes = reasonCodes;
        this.reasonString = reasonString;
        this.userProperties = userProperties;
    }

    public int getPacketIdentifier() {
        return packetIdentifier;
    }

    @NotNull
    @Override
    public List<UnsubAckReasonCode> getReasonCodes() {
        return reasonCodes;
    }

    @NotNull
    @Override
    public Optional<EncodedString> getReasonStrings() {
        return Optional.ofNullable(reasonString);
    }

    @NotNull
    @Override
    public Properties getUserProperties() {
        return userProperties;
    }

    @NotNull
    @Override
    public PacketType getType() {
        return PacketType.UNSUBACK;
    }
}
