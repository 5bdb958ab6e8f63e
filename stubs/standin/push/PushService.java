package standin.push;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the push service: registers the app and answers a client id made from its package name.
 */
public class PushService {

    public static String register(Context context) {
        return UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString();
    }
}
