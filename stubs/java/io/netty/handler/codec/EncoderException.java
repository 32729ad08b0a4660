// Stand-in for Netty's EncoderException (netty-codec is not on the class path here).
package io.netty.handler.codec;

public class EncoderException extends RuntimeException {
    public EncoderException(String message) {
        super(message);
    }
}
