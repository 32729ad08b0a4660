package net.bratadex.bonecraft.platform;

import io.netty.buffer.Unpooled;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** A custom payload carrying an opaque byte blob of a given payload type, used by {@link
 * ServerNetworking} and {@link ClientNetworking} as a generic carrier for arbitrary buffer data
 * under dynamically-chosen ids. The bytes are copied from the source buffer on construction so the
 * codec can re-frame them across the wire.
 */
final class RawPayload implements class_8710 {
    private final class_8710.class_9154<RawPayload> type;

    private final byte[] bytes;

    RawPayload(class_8710.class_9154<RawPayload> type, class_2540 buffer) {
        this.type = type;
        // Copies only the readable bytes and does not move the source reader index, so the caller
        // can still use the buffer.
        bytes = new byte[buffer.readableBytes()];
        buffer.method_52952(buffer.readerIndex(), bytes);
    }

    /**
     * This is the decoding path, so the array from the codec is kept as is and not copied.
     */
    private RawPayload(class_8710.class_9154<RawPayload> type, byte[] bytes) {
        this.type = type;
        this.bytes = bytes;
    }

    /** Builds the stream codec writing the raw bytes and decoding them back into a payload of
     * {@code type}.
     */
    static class_9139<class_9129, RawPayload> codec(class_8710.class_9154<RawPayload> type) {
        return class_9139.method_56437(
            (buffer, payload) -> buffer.method_10813(payload.bytes),
            buf -> new RawPayload(type, buf.method_10795())
        );
    }

    /** A fresh buffer over this payload's bytes for the receiver to read.
     */
    class_2540 buffer() {
        // A new wrapper on each call starts at index zero, so every receiver reads the whole
        // payload.
        return new class_2540(Unpooled.wrappedBuffer(bytes));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return type;
    }
}
