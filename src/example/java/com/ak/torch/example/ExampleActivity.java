/*
 * Lays out a vertical LinearLayout as the content view, starts the SDK in debug mode, then reads
 * the "args" extra, takes its last element as the network key and the rest as the ad types. For
 * each known type it installs a one-space strategy and calls load(), whose Loaded subclass prints
 * the load result and shows the ad(s). Proxies from printer() log every listener call. Each
 * printed line lands in the log list, in call order, with the ad type first.
 */
package com.ak.torch.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.ad.banner.TorchBannerAd;
import com.ak.torch.core.ad.banner.TorchBannerInteractionListener;
import com.ak.torch.core.ad.express.TorchExpressAd;
import com.ak.torch.core.ad.express.TorchExpressInteractionListener;
import com.ak.torch.core.ad.interstitial.TorchInterstitialAd;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.ad.splash.TorchRenderSplashAd;
import com.ak.torch.core.ad.unified.TorchUnifiedAd;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.shell.TorchAd;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host app of the example: it inits the SDK, then for each ad type of its arguments loads ads
 * from the given network (a mock strategy with one space of it) and shows them, printing what each
 * listener gets. Extra "args": the types ("all" for every one), then the network, e.g. "splash ubix".
 */
public class ExampleActivity extends Activity {
    /** Ad type → its display type in the strategy. */
    static final Map<String, Integer> TYPES = new LinkedHashMap<>();
    /** Network → its ad source id in the strategy; later networks add a line here. */
    static final Map<String, Integer> NETWORKS = new HashMap<>();

    static {
        // A LinkedHashMap keeps insertion order, so "all" loads unified, express, reward, splash,
        // interstitial and banner in that order.
        TYPES.put("unified", 15);
        TYPES.put("express", 14);
        TYPES.put("reward", 3);
        TYPES.put("splash", 6);
        TYPES.put("interstitial", 2);
        TYPES.put("banner", 1);
        // The value becomes plId in the strategy JSON and the key becomes the first half of
        // plSpaceId; a key missing here stops onCreate before any load.
        NETWORKS.put("ubix", 18);
        NETWORKS.put("beizi", 16);
        NETWORKS.put("wm", 20);
        NETWORKS.put("ak", 1);
    }

    /**
     * Every print() line is appended here without the "[example] " prefix, e.g. "banner loaded 1
     * ad", so a caller can match lines by their type prefix.
     */
    final List<String> log = new ArrayList<>();
    /** The ad types of the arguments. */
    final List<String> types = new ArrayList<>();
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        TorchAd.initSdk(new TorchAd.Builder(this, "example-app-key").isDebugModel(true).build());

        // The extra must hold at least one element, since the last one is always taken as the
        // network; an empty array makes get(-1) throw.
        List<String> args = Arrays.asList(getIntent().getStringArrayExtra("args"));
        String network = args.get(args.size() - 1);
        // For example ["splash","banner","ubix"] gives types [splash, banner], and ["all","wm"]
        // gives all six TYPES keys, whatever else is listed beside "all"; types is filled before
        // the network check below.
        types.addAll(args.contains("all") ? TYPES.keySet() : args.subList(0, args.size() - 1));
        if (!NETWORKS.containsKey(network)) {
            print("unknown network " + network + ", known: " + NETWORKS.keySet());
            return;
        }
        // Unknown types are printed and skipped but stay in the types list.
        for (String type : types) {
            if (!TYPES.containsKey(type)) {
                print("unknown type " + type + ", known: " + TYPES.keySet());
                continue;
            }
            try {
                // Example: network "ubix", type "splash" gives strategy key "6" with plId 18 and
                // plSpaceId "ubix-splash".
                TorchAd.setMockStrategy(String.valueOf(TYPES.get(type)), new JSONObject(String.format(
                        "{time_out:3000,finishSign:1,spaces:[{plId:%d,plSpaceId:'%s-%s',position:1,serial:true}]}",
                        NETWORKS.get(network), network, type)));
            } catch (JSONException e) {
                // Rethrown unchecked because onCreate cannot declare JSONException.
                throw new IllegalStateException(e);
            }
            // The space id is "example-" plus the type, e.g. "example-banner".
            load(type, new TorchAdSpace("example-" + type));
        }
    }

    private void load(final String type, TorchAdSpace space) {
        // Every TYPES key has a case; onCreate has already filtered out unknown types, so no
        // default branch is reached.
        switch (type) {
            case "splash":
                TorchAd.getRenderSplashAdLoader(this, space, new Loaded<TorchRenderSplashAd>(type) {
                    @Override
                    void show(TorchRenderSplashAd ad) {
                        // Splash takes its listener as an argument to show rather than through a
                        // setter.
                        ad.show(ExampleActivity.this, printer(RenderSplashAdEventListener.class, type));
                    }
                }).loadAds();
                break;
            case "interstitial":
                TorchAd.getInterstitialAdLoader(this, space, new Loaded<TorchInterstitialAd>(type) {
                    @Override
                    void show(TorchInterstitialAd ad) {
                        // The listener is set before show so that the events show raises are
                        // printed.
                        ad.setEventListener(printer(TorchEventListener.class, type));
                        ad.show(ExampleActivity.this);
                    }
                }).loadAds();
                break;
            case "reward":
                // Reward overrides onAdCached rather than show: onAdLoadSuccess still prints
                // "loaded" and calls the empty show, and the ad is shown only once it is cached.
                TorchAd.getRewardVideoAdLoader(space, new Loaded<TorchRewardVideoAd>(type) {
                    @Override
                    public void onAdCached(TorchRewardVideoAd ad) {
                        print(type + " cached, ready " + ad.isReady());
                        ad.setRewardAdListener(printer(TorchAdRewardListener.class, type));
                        ad.show(ExampleActivity.this);
                    }
                }).loadAds();
                break;
            case "banner":
                TorchAd.getBannerAdLoader(this, space, new Loaded<TorchBannerAd>(type) {
                    @Override
                    void show(TorchBannerAd ad) {
                        ad.setBannerInteractionListener(printer(TorchBannerInteractionListener.class, type));
                        // Each banner view is appended below any views already in the layout.
                        layout.addView(ad.getBannerView());
                    }
                }).loadAds();
                break;
            case "express":
                TorchAd.getExpressAdLoader(space, new ExpressAdSize(320, 0), new Loaded<List<TorchExpressAd>>(type) {
                    @Override
                    void show(List<TorchExpressAd> ads) {
                        for (TorchExpressAd ad : ads) {
                            // Each ad gets its own listener, which prints under the same type
                            // prefix.
                            ad.setAdInteractionListener(new TorchExpressInteractionListener() {
                                @Override
                                public void onAdRenderSuccess(TorchExpressAd ad, View view) {
                                    print(type + " onAdRenderSuccess");
                                    // The view reaches the layout only here, so an ad whose render
                                    // fails adds nothing.
                                    layout.addView(view);
                                }

                                @Override
                                public void onAdRenderFailed(int errCode, String errMsg) {
                                    print(type + " onAdRenderFailed " + errCode + " " + errMsg);
                                }

                                @Override
                                public void onAdShow(TorchExpressAd ad) {
                                    print(type + " onAdShow");
                                }

                                @Override
                                public void onAdClick(TorchExpressAd ad) {
                                    print(type + " onAdClick");
                                }

                                @Override
                                public void onAdClose(TorchExpressAd ad) {
                                    print(type + " onAdClose");
                                }
                            });
                            // render runs after the listener is set so that the render success or
                            // failure is heard.
                            ad.render(ExampleActivity.this);
                        }
                    }
                }).loadAds();
                break;
            case "unified":
                // Unlike the other loaders, this one takes the listener first and the space
                // second.
                TorchAd.getUnifiedAdLoader(new Loaded<List<TorchUnifiedAd>>(type) {
                    @Override
                    void show(List<TorchUnifiedAd> ads) {
                        for (TorchUnifiedAd ad : ads) {
                            // Each ad gets its own root holding five wrap-content children, and
                            // the root is added to the layout before setBuilder binds the
                            // children.
                            TorchNativeRootView root = new TorchNativeRootView(ExampleActivity.this);
                            TextView title = new TextView(ExampleActivity.this);
                            title.setText(ad.getTitle() + " - " + ad.getDescription());
                            // the own network binds only with a description or image, an icon, a source and a button too
                            TextView desc = new TextView(ExampleActivity.this), source = new TextView(ExampleActivity.this), button = new TextView(ExampleActivity.this);
                            ImageView icon = new ImageView(ExampleActivity.this);
                            for (View view : new View[]{title, desc, source, button, icon}) {
                                root.addView(view, -2, -2); // each its own size, so the ads below keep room on the screen
                            }
                            layout.addView(root);
                            // The listener is set before setBuilder so that events raised while
                            // binding are printed.
                            ad.setEventListener(printer(TorchEventListener.class, type));
                            ad.setBuilder(ExampleActivity.this, new TorchUnifiedAd.Builder(root).bindTitleView(title).bindDescriptionView(desc)
                                    .bindAdSourceView(source).bindCallToActionView(button).bindIconView(icon).build());
                        }
                    }
                }, space).loadAds();
                break;
        }
    }

    /**
     * Each line goes both to log and to stdout, where it is prefixed with "[example] ".
     */
    void print(String line) {
        log.add(line);
        System.out.println("[example] " + line);
    }

    /** A listener of the given type that prints each call it gets, with its codes and texts. */
    @SuppressWarnings("unchecked")
    <T> T printer(Class<T> listener, final String type) {
        // Builds a dynamic proxy for the single given interface; every call goes to this handler.
        return (T) Proxy.newProxyInstance(getClassLoader(), new Class<?>[]{listener}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object methods are answered here without logging: equals by identity, hashCode
                // as 0, and toString as the type.
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type;
            }
            StringBuilder line = new StringBuilder(type + " " + method.getName());
            // A method with no parameters gets null args, so an empty array stands in for it.
            for (Object arg : args == null ? new Object[0] : args) {
                // Only numbers and strings are appended; ads, views and other objects are left
                // out. For example, a call of (3, "x") on method m under type "reward" prints
                // "reward m 3 x".
                if (arg instanceof Number || arg instanceof String) {
                    line.append(' ').append(arg);
                }
            }
            print(line.toString());
            return null;
        });
    }

    /** Prints the load result and shows the ad(s). */
    abstract class Loaded<T> implements TorchAdRewardLoaderListener<T> {
        /**
         * The prefix of every line this listener prints.
         */
        final String type;

        Loaded(String type) {
            this.type = type;
        }

        @Override
        public void onAdLoadSuccess(T ad) {
            // A List result prints its size, e.g. "express loaded 2 ad(s)"; any other result
            // prints "1 ad". show() then runs with the same object.
            print(type + " loaded " + (ad instanceof List ? ((List<?>) ad).size() + " ad(s)" : "1 ad"));
            show(ad);
        }

        @Override
        public void onAdLoadFailed(int errCode, String errMsg) {
            print(type + " failed " + errCode + " " + errMsg);
        }

        /**
         * Empty by default; only the reward loader's subclass overrides it.
         */
        @Override
        public void onAdCached(T ad) {
        }

        @Override
        public void onAdCachedFailed(int errCode, String errMsg) {
            print(type + " not cached " + errCode + " " + errMsg);
        }

        /**
         * Empty by default, so a subclass that does not override it only prints the load.
         */
        void show(T ad) {
        }
    }
}
