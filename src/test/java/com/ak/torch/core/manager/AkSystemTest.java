/*
 * Checks AkSystem's service registry after a single init for the class: lookup by tag and by
 * class, factory services that give a fresh object per lookup, and converters that apply either to
 * every lookup or only to one loader id. The nested classes are minimal services whose tag and
 * convertedBy field let an assertion see which registration a lookup found and which converters it
 * went through. Each test registers under tags of its own, so registrations made by one test do
 * not affect another's lookups.
 */
package com.ak.torch.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.annotation.NonNull;

import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.manager.listener.NewInstanceListener;
import com.ak.torch.mark.MarkPointServiceImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AkSystemTest {

    /** A service under a given tag; converters return a copy marked with their name. */
    static class Named implements BaseService {
        final String tag;
        /**
         * Starts empty; each converter appends its name, so the final string lists converters in
         * the order they ran.
         */
        String convertedBy = "";

        Named(String tag) {
            this.tag = tag;
        }

        @NonNull
        @Override
        public String getTag() {
            return tag;
        }
    }

    /**
     * Implements NewInstanceListener, so the registry is expected to return what create() makes
     * rather than the factory itself.
     */
    static class Factory extends Named implements NewInstanceListener {
        Factory() {
            super("factory");
        }

        @Override
        public Object create() {
            // A plain Named, so a lookup result of class Named rather than Factory shows create()
            // was used.
            return new Named("factory");
        }
    }

    /**
     * A class of its own lets converters target it without touching the other tests' services.
     */
    static class Marked extends Named {
        Marked(String tag) {
            super(tag);
        }
    }

    /**
     * Returns a new Marked instead of changing the one given, so the registered instance keeps an
     * empty convertedBy and each lookup's marks start afresh; e.g. d then L gives dL.
     */
    static Converter<Marked> marking(final String name) {
        return new Converter<Marked>() {
            @NonNull
            @Override
            public Marked converter(@NonNull Marked service) {
                Marked copy = new Marked(service.tag);
                copy.convertedBy = service.convertedBy + name;
                return copy;
            }
        };
    }

    @BeforeClass
    public static void init() {
        AkSystem.init(22);
    }

    @Test
    public void pathListsRegisterTheMarkService() {
        assertTrue(AkSystem.getMarkPointService() instanceof MarkPointServiceImpl);
        // The mark service is the same object by its getter and under the tag mark_point.
        assertSame(AkSystem.getMarkPointService(), AkSystem.getService("mark_point"));
    }

    @Test
    public void byTagTheLastRegisteredComesFirstByClassAllMatch() {
        Named first = new Named("dup");
        Named second = new Named("dup");
        AkSystem.registerServices(Collections.<BaseService>singletonList(first));
        // The list also holds a null, which registration must get past without error.
        AkSystem.registerServices(Arrays.<BaseService>asList(second, null));
        // Both services share the tag dup; lookup by tag yields the later registration.
        assertSame(second, AkSystem.getService("dup"));
        // Lookup by class yields every registered instance of that class, both dup services
        // included.
        assertTrue(AkSystem.getServices(Named.class).containsAll(Arrays.asList(first, second)));
        assertEquals(null, AkSystem.getService("none"));
    }

    @Test
    public void factoriesGiveANewInstancePerLookup() {
        AkSystem.registerServices(Collections.<BaseService>singletonList(new Factory()));
        BaseService one = AkSystem.getService("factory");
        assertEquals(Named.class, one.getClass());
        // Each lookup makes a new object.
        assertNotSame(one, AkSystem.getService("factory"));
    }

    @Test
    public void defaultConvertersApplyEverywhereLoaderConvertersOnlyToTheirLoader() {
        AkSystem.registerServices(Collections.<BaseService>singletonList(new Marked("conv")));
        // Keyed only by class, this converter applies to every lookup of Marked.
        AkSystem.addConverter(Marked.class, marking("d"));
        Converter<Marked> loaderConverter = marking("L");
        // Keyed by the loader id loader1, this one runs only for lookups with that id, after the
        // default one, giving dL.
        AkSystem.addConverter("loader1", Marked.class, loaderConverter);

        assertEquals("d", ((Marked) AkSystem.getService("conv")).convertedBy);
        assertEquals("d", AkSystem.getService(Marked.class).convertedBy);
        assertEquals("dL", ((Marked) AkSystem.getServiceWithUuid("loader1", "conv")).convertedBy);

        // Removing by loader id drops only the loader converter; the default one still applies.
        AkSystem.removeConverterByUuid("loader1");
        assertEquals("d", ((Marked) AkSystem.getServiceWithUuid("loader1", "conv")).convertedBy);
    }
}
