package net.bratadex.bonecraft.platform;

import io.netty.buffer.Unpooled;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Immutable extra data a {@link MenuFactory} writes on the server to open a menu, sent to the
 * client as raw bytes through {@link #STREAM_CODEC} and read back with the helpers below.
 */
public final class MenuData {
    /** Stream codec round-tripping the raw bytes for transmission to the client.
     */
    public static final class_9139<class_9129, MenuData> STREAM_CODEC = class_9139.method_56437(
        (buf, data) -> buf.method_10813(data.bytes),
        buf -> new MenuData(buf.method_10795())
    );

    private final byte[] bytes;

    /**
     * The read helpers and buffer() all share this one reader, so fields must be read in the order
     * they were written.
     */
    private final class_2540 reader;

    private MenuData(byte[] bytes) {
        this.bytes = bytes;
        // wrappedBuffer does not copy, so the byte array must stay unchanged after construction.
        this.reader = new class_2540(Unpooled.wrappedBuffer(bytes));
    }

    /** Builds menu data by letting {@code writer} populate a scratch buffer; this is what
     * {@link MenuFactory#getScreenOpeningData} invokes on the server.
     */
    public static MenuData create(Consumer<class_2540> writer) {
        class_2540 buffer = new class_2540(Unpooled.buffer());
        writer.accept(buffer);
        // Copies only the readable bytes, starting at readerIndex, with an absolute-index copy
        // that leaves the scratch buffer's indices alone.
        byte[] bytes = new byte[buffer.readableBytes()];
        buffer.method_52952(buffer.readerIndex(), bytes);
        return new MenuData(bytes);
    }

    /** The raw reader over the payload, for menu factories that read a bespoke field sequence
     * rather than the helpers below.
     */
    public class_2540 buffer() {
        return reader;
    }

    public class_2338 readBlockPos() {
        return reader.method_10811();
    }

    public UUID readUUID() {
        return reader.method_10790();
    }

    public String readUtf() {
        return reader.method_19772();
    }

    public int readInt() {
        return reader.readInt();
    }

    public int readVarInt() {
        return reader.method_10816();
    }
}
