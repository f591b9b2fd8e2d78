/*
 * Holds the process-wide list of services and hands out matching instances, each passed through
 * the registered converters. initServices() builds the list once from reflectively loaded
 * service-cache classes, plus any services queued earlier by addServices(); later calls are
 * ignored. The two find methods select services by tag or by class and create a fresh instance for
 * NewInstanceListener services. They then run applyConverters() so that converters registered for
 * a matching service type, under the given loader id or the name "default", can adjust the result.
 * Every public method is synchronized on the single enum instance, and the find methods initialise
 * with 22 paths if nothing was initialised.
 */
package com.ak.torch.core.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.base.AbstractServiceCache;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.manager.listener.NewInstanceListener;
import com.ak.torch.core.manager.registry.ConverterEntry;
import com.ak.torch.core.manager.registry.ConverterRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

enum ServiceRegistry {
    INSTANCE;

    /**
     * Null until initServices() runs; services added after that are inserted at the front.
     */
    private volatile List<BaseService> services;

    /**
     * Counted down once per path in loadServices(); the find methods wait on it before reading
     * services.
     */
    private CountDownLatch initLatch;

    public final synchronized void initServices(final int pathSize) {
        //如果服务已经初始化过了，就忽略服务初始化
        if (services != null) {
            return;
        }

        // With pathSize 0 the latch starts at zero, so waits return at once and loadServices() is
        // skipped.
        initLatch = new CountDownLatch(pathSize);

        services = new ArrayList<>();

        //添加映射
        if (pathSize != 0) {
            loadServices(pathSize);
        }

        if (pendingServices != null) {
            // Queued services go to the front, ahead of those loaded from the cache classes, so
            // lookups reach them first.
            services.addAll(0, pendingServices);
        }
        pendingServices = null;
        AkLogUtils.error(" registerAllServices  " + services.size());
    }


    @NonNull
    public final synchronized <T extends BaseService> List<T> findServicesByTag(@NonNull String loaderId, @NonNull String key, @NonNull String mode) {
        // Waits for loading to finish. An interrupt is swallowed and the lookup continues.
        if (initLatch != null) {
            try {
                initLatch.await();
            } catch (Throwable ignore) {
            }
        }
        // Lazy fallback when the registry was never initialised; services queued by addServices()
        // are still merged in.
        if (services == null) {
            AkLogUtils.error(" Do you init AkSystem?");
            initServices(22);
        }

        // Iterates a snapshot, so services added to the list from within create() or a converter
        // on this thread do not disturb the loop.
        List<BaseService> callableServices = new ArrayList<>(services);
        List<T> returnLists = new ArrayList<>();
        for (BaseService object : callableServices) {
            // Services match only on exact tag equality.
            if (!key.equals(object.getTag())) {
                continue;
            }
            try {
                // A NewInstanceListener yields a new object for each lookup; otherwise the shared
                // registered instance itself is converted and returned.
                if (NewInstanceListener.class.isAssignableFrom(object.getClass())) {
                    object = (T) ((NewInstanceListener) object).create();
                }
                object = (T) applyConverters(loaderId, object);
                returnLists.add((T) object);
            } catch (Throwable ignore) {
            }

            // In "only" mode the loop stops after the first matching service even if its creation
            // or conversion threw. The result then holds at most one element and may be empty.
            if ("only".equals(mode)) {
                break;
            }
        }
        return returnLists;
    }

    @NonNull
    public final synchronized <T extends BaseService> List<T> findServicesByClass(@NonNull String loaderId, @NonNull Class<T> key, @NonNull String mode) {
        if (initLatch != null) {
            try {
                initLatch.await();
            } catch (Throwable ignore) {
            }
        }

        if (services == null) {
            AkLogUtils.error(" Do you init AkSystem?");
            initServices(22);
        }

        List<BaseService> callableServices = new ArrayList<>(services);
        List<T> returnLists = new ArrayList<>();
        for (BaseService object : callableServices) {
            // Matches any service whose class is the requested type or a subtype, in list order.
            if (!key.isAssignableFrom(object.getClass())) {
                continue;
            }
            try {
                if (NewInstanceListener.class.isAssignableFrom(object.getClass())) {
                    object = (T) ((NewInstanceListener) object).create();
                }
                object = (T) applyConverters(loaderId, object);
                returnLists.add((T) object);
            } catch (Throwable ignore) {
            }
            if ("only".equals(mode)) {
                break;
            }
        }
        return returnLists;
    }


    private volatile List<BaseService> pendingServices;

    /**
     * Null entries are dropped. Before initialisation the rest are queued; afterwards they are
     * prepended, so with services [A, B], adding [C, D] gives [C, D, A, B].
     */
    public final synchronized void addServices(@NonNull List<BaseService> services) {
        List<BaseService> tempLists = new ArrayList<>();
        for (BaseService service : services) {
            if (service != null) {
                tempLists.add(service);
            }
        }
        if (this.services != null) {
            this.services.addAll(0, tempLists);
        } else {
            if (pendingServices == null) {
                pendingServices = new ArrayList<>();
            }
            pendingServices.addAll(tempLists);
        }
    }

    /**
     * Keyed by service type. Each registry holds converters by name, where the name is a loader id
     * or "default".
     */
    private LinkedHashMap<Class, ConverterRegistry> converters = new LinkedHashMap<>();

    public final synchronized <T extends BaseService> void addConverter(@NonNull String uuid, @NonNull Class<T> widgetName, @NonNull Converter<T> converter) {
        ConverterRegistry registry = converters.get(widgetName);
        if (registry == null) {
            registry = new ConverterRegistry();
            converters.put(widgetName, registry);
        }
        registry.addConverter(uuid, converter);
    }

    /**
     * A non-null uuid removes that name from every type's registry and ignores widgetName.
     * Otherwise the whole registry for widgetName is dropped, and with both null nothing changes.
     */
    public final synchronized <T extends BaseService> void removeConverter(@Nullable String uuid, @Nullable Class<T> widgetName) {
        if (uuid != null) {
            for (ConverterRegistry registry : converters.values()) {
                registry.removeConverter(uuid);
            }
            return;
        }
        if (widgetName != null) {
            converters.remove(widgetName);
            return;
        }
    }

    // load the generated service caches, one class per path index
    private synchronized void loadServices(int pathSize) {
        if (services == null) {
            services = new ArrayList<>();
        }
        services.clear();
        for (int i = 0; i < pathSize; i++) {
            try {
                // Class names run from Path0 to Path(pathSize-1); for example, pathSize 3 loads
                // Path0, Path1 and Path2.
                final Class<?> clazz = Class.forName("com.ak.torch.service.Torch$$Service$$Path".concat(String.valueOf(i)));
                final AbstractServiceCache serviceCache = (AbstractServiceCache) clazz.getConstructor().newInstance();
                AkLogUtils.debug("findAllServices=" + clazz + " i=" + i + " cacheGet=" + serviceCache.getServices().size());
                services.addAll(serviceCache.getServices());
            } catch (Throwable ignore) {
                AkLogUtils.debug("findAllServices=" + ignore.getMessage());
            } finally {
                // Counting down in finally keeps waiting threads from blocking forever when a
                // class is missing or fails to construct.
                if (initLatch != null) {
                    initLatch.countDown();
                }
            }
        }
        // Once every path has been processed the latch is dropped, so later lookups skip the wait.
        initLatch = null;
    }

    private synchronized BaseService applyConverters(String loaderId, BaseService object) {
        // Copies the key set because empty registries are removed from converters inside this
        // loop, which would break direct iteration.
        Set<Class> keySets = new LinkedHashSet<>(converters.keySet());
        for (Class key : keySets) {
            if (!key.isAssignableFrom(object.getClass())) {
                continue;
            }
            ConverterRegistry registry = converters.get(key);
            // Empty registries are pruned lazily when a lookup reaches them.
            if (registry == null || registry.size() == 0) {
                converters.remove(key);
                continue;
            }
            // Works on a copy because entries with a null converter are removed during the loop.
            List<ConverterEntry> entries = registry.copyEntries();
            for (ConverterEntry entry : entries) {
                String name = entry.getName();
                // Matching converters run in registration order, each receiving the previous one's
                // result. A converter that throws is skipped, and the object passes on unchanged.
                if (name.equals("default") || name.equals(loaderId)) {
                    Converter converter = entry.getConverter();
                    if (converter == null) {
                        registry.removeConverter(entry);
                        continue;
                    }
                    try {
                        object = converter.converter(object);
                    } catch (Throwable ignore) {
                    }
                }
            }
        }
        return object;
    }

}
