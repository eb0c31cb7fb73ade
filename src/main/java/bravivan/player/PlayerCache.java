package bravivan.player;

import G0.f_2;

import android.content.Context;

public abstract class PlayerCache {

    private static f_2 cache;

    /**
     * Created on the first call and shared afterwards; the application context avoids holding an
     * activity.
     */
    public static f_2 getCache(Context context) {
        if (cache == null) {
            cache = createCache(context);
        }
        return cache;
    }

    private static f_2 createCache(Context context) {
        return new f_2.b_2(context.getApplicationContext()).c(256 * 1024 * 1024L).a();
    }

}
