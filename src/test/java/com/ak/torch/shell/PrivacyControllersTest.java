/*
 * Sets a custom privacy controller on each of three SDK permission controllers and runs the
 * matching init service with an app id. It then reads private fields of the SDK classes by
 * reflection, to confirm that each controller object was handed on as the same instance. For
 * WmSdkAdSourceInit, the app id "token|key" is expected to arrive split into separate token and
 * key fields. For BeiZi, the app id is expected to be stored as given.
 */
package com.ak.torch.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ak.torch.plbeizisdk.BeiZiAdSourceInitService;
import com.ak.torch.plbeizisdk.BeiZiSdkPermissionController;
import com.ak.torch.plubixsdk.UbixAdSourceInitService;
import com.ak.torch.plubixsdk.UbixSdkPermissionController;
import com.ak.torch.plwmsdk.WmSdkAdSourceInit;
import com.ak.torch.plwmsdk.WmSdkPermissionController;
import com.beizi.ads.BeiZiCustomController;
import com.beizi.ads.BeiZis;
import com.ubix.ssp.open.UBiXAdPrivacyManager;
import com.ubix.ssp.open.UBiXInitManger;
import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.appsdkdex.WMCustomPrivateController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The privacy controllers an app sets before a network's init reach that network's SDK when its
 * init service runs (with the app id; WM's "token|key" split in two).
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyControllersTest {

    /** What a stand-in SDK keeps: a static field of a class, or a field of an object. */
    private static Object kept(Object owner, String name) throws Exception {
        // The owner is either a Class, for a static field declared on that class, or an instance
        // whose runtime class supplies the field. getDeclaredField does not search superclasses,
        // so the field must be declared on that exact class.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        // A static field is read with a null receiver.
        return field.get(owner instanceof Class ? null : owner);
    }

    @Test
    public void controllersSetBeforeInitReachTheSdks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BeiZiCustomController beiZi = new BeiZiCustomController() {
        };
        WMCustomPrivateController wm = new WMCustomPrivateController() {
        };
        UBiXAdPrivacyManager ubix = new UBiXAdPrivacyManager() {
        };
        // All three controllers are set before any init service runs, and the assertions check
        // what init picked up from them.
        BeiZiSdkPermissionController.setCustomController(beiZi);
        WmSdkPermissionController.setCustomController(wm);
        UbixSdkPermissionController.setCustomController(ubix);

        assertTrue(new BeiZiAdSourceInitService().onInit(context, "beizi-app", "{}"));
        assertTrue(new WmSdkAdSourceInit().onInit(context, "token|key", "{}"));
        assertTrue(new UbixAdSourceInitService().onInit(context, "ubix-app", "{}"));

        assertSame(beiZi, kept(BeiZis.class, "customController"));
        assertEquals("beizi-app", kept(BeiZis.class, "appId"));
        // Two reflective hops: the static current instance, then its settings object, which is
        // expected to hold the controller, token and key.
        Object wmSettings = kept(kept(WMAdSdk.class, "current"), "settings");
        assertSame(wm, kept(wmSettings, "privateController"));
        // Joining the two values with a space checks both halves in one assertion: "token|key" is
        // expected to arrive as token "token" and key "key".
        assertEquals("token key", kept(wmSettings, "token") + " " + kept(wmSettings, "key"));
        Object ubixSetting = kept(kept(UBiXInitManger.class, "instance"), "setting");
        assertSame(ubix, kept(ubixSetting, "privacyManager"));
    }
}
