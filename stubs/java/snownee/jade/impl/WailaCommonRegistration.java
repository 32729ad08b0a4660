// Stand-in for Jade's WailaCommonRegistration: Jade can't be had here.
package snownee.jade.impl;

import snownee.jade.api.IWailaCommonRegistration;

public final class WailaCommonRegistration implements IWailaCommonRegistration {
    private static final WailaCommonRegistration INSTANCE = new WailaCommonRegistration();

    private WailaCommonRegistration() {
    }

    public static WailaCommonRegistration instance() {
        return INSTANCE;
    }
}
