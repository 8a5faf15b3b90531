/*
 * Holds the collaborators a card session needs and is made through a fluent builder.
 * DispatchSession and SecureSession copy their fields from it through fromRegistry. The callback
 * is held only through a WeakReference, so getListener may return null once nothing else holds it.
 * Public setters let any field be replaced after build.
 */
package galvivex;

import java.lang.ref.WeakReference;

public class ComponentRegistry implements CommandMarker {
    private CardKeyReader handler;
    /**
     * volatile makes a replacement engine set on one thread visible to readers on others; the
     * other fields are plain.
     */
    public volatile MirovelApi engine;
    private MirovelExtendedApi store;
    private ApduMarker repository;
    private TaskExecutor codec;
    private CissApi factory;
    private WeakReference<CardObjectCallback> listener;

    /**
     * Goes through the setters, so the builder's listener is wrapped in a WeakReference here.
     */
    private ComponentRegistry(ComponentRegistryBuilder builder) {
        setEngine(builder.engine);
        setHandler(builder.handler);
        setCodec(builder.codec);
        setRepository(builder.repository);
        setStore(builder.store);
        setFactory(builder.factory);
        setListener(builder.listener);
    }

    public static ComponentRegistryBuilder newBuilder() {
        return new ComponentRegistryBuilder();
    }

    public CardKeyReader getHandler() {
        return handler;
    }

    public void setHandler(CardKeyReader handler) {
        this.handler = handler;
    }

    public void setListener(CardObjectCallback listener) {
        // Each call makes a new WeakReference, even for null, so the field itself is never null
        // after construction.
        this.listener = new WeakReference<>(listener);
    }

    public void setEngine(MirovelApi engine) {
        this.engine = engine;
    }

    public void setStore(MirovelExtendedApi store) {
        this.store = store;
    }

    public void setRepository(ApduMarker repository) {
        this.repository = repository;
    }

    public void setCodec(TaskExecutor codec) {
        this.codec = codec;
    }

    public void setFactory(CissApi factory) {
        this.factory = factory;
    }

    /**
     * Returns this same object; the session builders store it as their registry.
     */
    public ComponentRegistry self() {
        return this;
    }

    public CissApi getFactory() {
        return factory;
    }

    public CardObjectCallback getListener() {
        // null covers both a listener never set and one already collected.
        return listener == null ? null : listener.get();
    }

    public ApduMarker getRepository() {
        return repository;
    }

    public MirovelApi getEngine() {
        return engine;
    }

    public MirovelExtendedApi getStore() {
        return store;
    }

    public TaskExecutor getCodec() {
        return codec;
    }

    /**
     * Keeps the callback strongly until build; the registry then keeps it only weakly.
     */
    public static final class ComponentRegistryBuilder {
        private CardKeyReader handler;
        private MirovelApi engine;
        private MirovelExtendedApi store;
        private ApduMarker repository;
        private TaskExecutor codec;
        private CissApi factory;
        private CardObjectCallback listener;

        private ComponentRegistryBuilder() {
        }

        public ComponentRegistryBuilder setHandler(CardKeyReader handler) {
            this.handler = handler;
            return this;
        }

        public ComponentRegistryBuilder setEngine(MirovelApi engine) {
            this.engine = engine;
            return this;
        }

        public ComponentRegistryBuilder setStore(MirovelExtendedApi store) {
            this.store = store;
            return this;
        }

        public ComponentRegistryBuilder setRepository(ApduMarker repository) {
            this.repository = repository;
            return this;
        }

        public ComponentRegistryBuilder setCodec(TaskExecutor codec) {
            this.codec = codec;
            return this;
        }

        public ComponentRegistryBuilder setFactory(CissApi factory) {
            this.factory = factory;
            return this;
        }

        public ComponentRegistryBuilder setListener(CardObjectCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes a new registry; the builder keeps its values and can be reused.
         */
        public ComponentRegistry build() {
            return new ComponentRegistry(this);
        }
    }
}
