// Stand-in for Minecraft's LootContextParamSet: Minecraft can't be had here.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.LinkedHashSet;
import java.util.Set;

public class LootContextParamSet {
    private final Set<LootContextParam<?>> required;
    private final Set<LootContextParam<?>> all;

    LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        this.required = Set.copyOf(required);
        Set<LootContextParam<?>> both = new LinkedHashSet<>(required);
        both.addAll(optional);
        this.all = Set.copyOf(both);
    }

    public boolean isAllowed(LootContextParam<?> param) { return this.all.contains(param); }

    public Set<LootContextParam<?>> getRequired() { return this.required; }

    public static class Builder {
        private final Set<LootContextParam<?>> required = new LinkedHashSet<>();
        private final Set<LootContextParam<?>> optional = new LinkedHashSet<>();

        public Builder required(LootContextParam<?> param) {
            // Moves a param from optional to required here, and optional below skips one that is
            // already required, while Minecraft throws when a param is named both ways.
            this.optional.remove(param);
            this.required.add(param);
            return this;
        }

        public Builder optional(LootContextParam<?> param) {
            if (!this.required.contains(param)) this.optional.add(param);
            return this;
        }

        public LootContextParamSet build() { return new LootContextParamSet(this.required, this.optional); }
    }
}
