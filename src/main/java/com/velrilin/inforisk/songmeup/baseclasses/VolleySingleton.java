/*
 * Shares one lazily built Volley request queue across the app. The context given on the first
 * getInstance call is kept for building the queue; contexts passed later are ignored.
 */
package com.velrilin.inforisk.songmeup.baseclasses;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleySingleton
{
    private static VolleySingleton instance;
    private static Context context;

    private RequestQueue requestQueue;

    private VolleySingleton(Context ctx)
    {
        context = ctx;
    }

    public synchronized static VolleySingleton getInstance(Context ctx)
    {
        if (instance == null)
        {
            instance = new VolleySingleton(ctx);
        }

        return instance;
    }

    public RequestQueue getRequestQueue() {
        // The queue is built on first use only, and the same queue is then returned to every
        // caller.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

}
