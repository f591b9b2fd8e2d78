/*
 * Every call goes through ServiceRegistry.INSTANCE: init loads the given number of service paths,
 * registerServices adds services, and converters are kept per loader id. Single lookups ask the
 * registry for "only" and take the first match or null; getServices asks for "all" and returns the
 * whole list.
 */
package com.ak.torch.core.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.services.markpoint.MarkPointService;

import java.util.List;

/**
 * Static front over ServiceRegistry. Plain lookups use a loader id that no converter is added
 * under, so only the "default" converters apply to them.
 */
public final class AkSystem {
    /**
     * Converters added without a loader id go under this key.
     */
    private static final String DEFAULT = "default";
    private static final String NO_LOADER = "";

    private AkSystem() {
    }

    public static void init(int pathSize) {
        ServiceRegistry.INSTANCE.initServices(pathSize);
    }

    public static void registerServices(@NonNull List<BaseService> services) {
        ServiceRegistry.INSTANCE.addServices(services);
    }

    public static <T extends BaseService> void addConverter(@NonNull Class<T> cls, @NonNull Converter<T> converter) {
        // Registers under the default key, so the converter is not tied to one loader id.
        addConverter(DEFAULT, cls, converter);
    }

    public static <T extends BaseService> void addConverter(@NonNull String uuid, @NonNull Class<T> cls, @NonNull Converter<T> converter) {
        ServiceRegistry.INSTANCE.addConverter(uuid, cls, converter);
    }

    public static void removeConverterByUuid(@NonNull String uuid) {
        ServiceRegistry.INSTANCE.removeConverter(uuid, null);
    }

    @Nullable
    public static BaseService getService(@NonNull String tag) {
        // A tag lookup with no loader id, so no loader-specific converter is used.
        return getServiceWithUuid(NO_LOADER, tag);
    }

    @Nullable
    public static BaseService getServiceWithUuid(@NonNull String loaderId, @NonNull String tag) {
        // Takes the first match; an empty result gives null.
        return first(ServiceRegistry.INSTANCE.<BaseService>findServicesByTag(loaderId, tag, "only"));
    }

    @Nullable
    public static <T extends BaseService> T getService(@NonNull Class<T> cls) {
        // Same as the tag lookup, matched by type; null when nothing of that type is registered.
        return first(ServiceRegistry.INSTANCE.findServicesByClass(NO_LOADER, cls, "only"));
    }

    @NonNull
    public static <T extends BaseService> List<T> getServices(@NonNull Class<T> cls) {
        // Returns the registry's list of every match.
        return ServiceRegistry.INSTANCE.findServicesByClass(NO_LOADER, cls, "all");
    }

    public static MarkPointService getMarkPointService() {
        // Null when no MarkPointService is registered.
        return getService(MarkPointService.class);
    }

    private static <T> T first(List<T> list) {
        // Expects a non-null list; only an empty one gives null.
        return list.isEmpty() ? null : list.get(0);
    }
}
