package app.media;

import android.content.Context;

import n2.f_2;

/**
 * Each call to a() creates a new data source bound to the given context.
 */
public final class ContextDataSourceFactory implements f_2.a_2 {

    private final Context context;

    public ContextDataSourceFactory(Context context) {
        this.context = context;
    }

    @Override
    public f_2 a() {
        return new n2.a_2(context);
    }
}
