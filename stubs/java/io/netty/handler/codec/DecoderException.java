// Stand-in for Netty's DecoderException (netty-codec is not on the class path here).
package io.netty.handler.codec;

public class DecoderException extends RuntimeException {
    public DecoderException(String message) {
        super(message);
    }
}
