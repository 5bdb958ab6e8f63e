package com.tencent.tp;

/**
 * Stand-in for the anti-cheat SDK's info channel: hands each published info to the registered receiver.
 */
public class TssInfoPublisher {

    public interface TssInfoReceiver {
        void onReceive(int type, String data);
    }

    private static TssInfoReceiver sReceiver;

    public static void register(TssInfoReceiver receiver) {
        sReceiver = receiver;
    }

    public static void publish(int type, String data) {
        if (sReceiver != null) {
            sReceiver.onReceive(type, data);
        }
    }
}
