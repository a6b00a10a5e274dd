package protocol;

import org.jetbrains.annotations.NotNull;

/**
 * An MQTT control packet.
 */
@annotations.DoNotImplement
public interface Packet {

    @NotNull
    PacketType getType();
}
