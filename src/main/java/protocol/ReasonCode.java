package protocol;

/**
 * The reason code of an MQTT 5 packet.
 */
public interface ReasonCode {

    int getCode();

    boolean isError();

    boolean canBeSentByServer();

    boolean canBeSentByClient();

    boolean canBeSetByUser();
}
