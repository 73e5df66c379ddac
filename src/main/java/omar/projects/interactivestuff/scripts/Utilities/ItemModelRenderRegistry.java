package omar.projects.interactivestuff.scripts.Utilities;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.class_811;

import omar.projects.interactivestuff.scripts.variables.ItemModel;
import omar.projects.interactivestuff.scripts.variables.ParticleEmitter;

import org.joml.Matrix4f;

/**
 * Tracks item models, particle bindings and pivots submitted during nested per-thread render scopes.
 */
public final class ItemModelRenderRegistry {
    private ItemModelRenderRegistry() {
    }

    /**
     * Each thread keeps its own stack of scopes. Entries go to the innermost scope, which is the
     * top of the stack.
     */
    private static final ThreadLocal<Deque<Scope>> SCOPES =
            ThreadLocal.withInitial(ArrayDeque::new);

    /**
     * Starts a render scope. Callers must close it so its collected entries are released.
     */
    public static Scope begin(class_811 context, boolean mainHand) {
        Scope scope = new Scope(context, mainHand);
        SCOPES.get().push(scope);
        return scope;
    }

    /** Registers a model in the current scope and assigns its seed; ignored outside a scope. */
    public static void enqueue(ItemModel model) {
        Scope scope = SCOPES.get().peek();
        if (scope == null) {
            return;
        }
        model.setDisplayContext(scope.context, scope.mainHand);
        // Seeds start at 1 and follow the order models are enqueued in this scope. The third model
        // gets seed 3, and each nested scope restarts at 1.
        model.setUniqueSeed(scope.models.size() + 1);
        scope.models.add(model);
    }

    /** Drops all of this thread's scopes. */
    public static void clear() {
        // Scopes still open stop being current. Closing one afterwards throws, because it is no
        // longer on top of this thread's stack.
        SCOPES.remove();
    }

    /** Records a particle emitter bound to an item model in the current scope. */
    public static void bind(ParticleEmitter emitter, ItemModel item) {
        Scope scope = SCOPES.get().peek();
        // Unlike enqueue and pivot, binding outside a scope throws instead of being dropped.
        if (scope == null) {
            throw new IllegalStateException("Attach particle emitters inside onItemUpdate");
        }
        scope.particles.add(new ParticleBinding(emitter, item));
    }

    /**
     * Marks a model as a pivot in the current scope and does nothing outside one. The set compares
     * by identity, so each instance counts once.
     */
    public static void pivot(ItemModel model) {
        Scope scope = SCOPES.get().peek();
        if (scope != null) {
            scope.pivots.add(model);
        }
    }

    public record ParticleBinding(ParticleEmitter emitter, ItemModel item) {
    }

    /** One render pass collecting the entries submitted while it is the innermost scope. */
    public static final class Scope implements AutoCloseable {
        private final class_811 context;
        private final boolean mainHand;
        private final List<ItemModel> models = new ArrayList<>();
        private final List<ParticleBinding> particles = new ArrayList<>();
        private final Set<ItemModel> pivots = Collections.newSetFromMap(new IdentityHashMap<>());
        /** Memoizes each model's resolved anchor matrix for this scope. */
        private final Map<ItemModel, Matrix4f> anchors = new IdentityHashMap<>();
        private boolean closed;

        private Scope(class_811 context, boolean mainHand) {
            this.context = context;
            this.mainHand = mainHand;
        }

        /** @return the models enqueued in this scope. */
        public List<ItemModel> models() {
            return models;
        }

        /** @return particle bindings registered in this scope. */
        public List<ParticleBinding> particles() {
            return particles;
        }

        public Set<ItemModel> pivots() {
            return pivots;
        }

        /**
         * The resolver runs at most once per model instance in this scope. Later calls return the
         * same matrix until close.
         */
        public Matrix4f anchor(ItemModel model, Supplier<Matrix4f> resolve) {
            return anchors.computeIfAbsent(model, ignored -> resolve.get());
        }

        @Override
        public void close() {
            // A second close does nothing, so an explicit close inside try-with-resources is
            // harmless.
            if (closed) {
                return;
            }
            closed = true;
            Deque<Scope> scopes = SCOPES.get();
            // Only the innermost scope may close. Closing an outer one first throws.
            if (scopes.peek() != this) {
                throw new IllegalStateException("Render scopes must close in order");
            }
            scopes.pop();
            models.clear();
            particles.clear();
            pivots.clear();
            anchors.clear();
            // Once the last scope closes, the thread-local is removed, and the next begin starts
            // with a new stack.
            if (scopes.isEmpty()) {
                SCOPES.remove();
            }
        }
    }
}
