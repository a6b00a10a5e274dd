package text;

/**
 * A UTF-8 encoded string of the MQTT protocol (method names of the auth packets).
 */
@annotations.DoNotImplement
public interface EncodedString {
}
