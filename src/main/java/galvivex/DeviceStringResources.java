package galvivex;

/**
 * The PIN pad texts for app id 1010000000000013; they are the default texts.
 */
public class DeviceStringResources extends DefaultStringResources {
}
