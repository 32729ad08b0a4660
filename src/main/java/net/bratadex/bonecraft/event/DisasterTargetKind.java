/*
 * Kinds of block a disaster can target, each testing a block state in its own way: LOG through a
 * block tag, WATER through the state's fluid against a fluid tag, and FARMLAND by exact block
 * identity.
 */
package net.bratadex.bonecraft.event;

import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_3481;
import net.minecraft.class_3486;

public enum DisasterTargetKind {
    LOG {
        @Override
        public boolean matches(class_2680 state) {
            return state.method_26164(class_3481.field_15475);
        }
    },
    WATER {
        @Override
        public boolean matches(class_2680 state) {
            return state.method_26227().method_15767(class_3486.field_15517);
        }
    },
    FARMLAND {
        @Override
        public boolean matches(class_2680 state) {
            return state.method_27852(class_2246.field_10362);
        }
    };

    public abstract boolean matches(class_2680 state);
}
