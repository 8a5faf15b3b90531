/*
 * Builds a ComponentRegistry from a fixed set of parts and keeps the last one built in a static
 * volatile field. getClient returns that field, so it yields null until createClient has run.
 */
package galvivex;

import android.content.Context;

public class CissClientFactory {
    private static volatile ComponentRegistry client;

    public static ComponentRegistry getClient() {
        return client;
    }

    public static ComponentRegistry createClient(Context context, String code) {
        TaskExecutor codec = CardChannelFactory.createChannel(false);
        // One instance serves as both store and engine, so both roles share its state.
        MiroVelAccessService manager = new MiroVelAccessService();
        client = ComponentRegistry.newBuilder()
                .setCodec(codec)
                .setRepository(null)
                .setFactory(new SkfApiClient(context, code))
                .setStore(manager)
                .setEngine(manager)
                .setHandler(new CacheFrameImpl())
                .build();
        return client;
    }
}
