/*
 * Replaces Glide's loader for GlideUrl models with one that passes each url through
 * HostSetting.rewrite and fetches the result over HTTP with a 2500 ms timeout. The loader claims
 * every GlideUrl, so all network image loads go this way. applyOptions and teardown do nothing.
 */
package app.cookie;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Carries HostSetting to Glide's image requests (declared in the manifest as a GlideModule).
 */
public class HostGlideModule implements GlideModule {
    private static final int TIMEOUT_MS = 2500;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace drops the loaders Glide had registered for the GlideUrl to InputStream pair, so
        // this factory is the only one.
        registry.replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height, @NonNull Options options) {
                        // With the property unset, rewrite returns the url unchanged, so target
                        // points at the same address as the request.
                        GlideUrl target = new GlideUrl(HostSetting.rewrite(url.toStringUrl()));
                        // LoadData is keyed by the original url, so Glide's cache entries stay the
                        // same whether or not the host is rewritten.
                        return new LoadData<>(url, new HttpUrlFetcher(target, TIMEOUT_MS));
                    }

                    @Override
                    public boolean handles(@NonNull GlideUrl url) {
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
