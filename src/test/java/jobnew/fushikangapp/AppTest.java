/*
 * Shared Robolectric base for the screen tests, running each test against one in-process Backend.
 * The Backend is started on the first test and reset before every test, and the app's singleton
 * lists are emptied at the same time. Helpers start activities directly or follow the intent an
 * activity started last. They also run the main looper while worker threads answer requests, read
 * the latest toast, and join the visible text of a view tree for assertions. refuse and allow swap
 * a route's handler for one that throws Refuse and later put the saved handler back, and the
 * @After method restores every route still refused.
 */
package jobnew.fushikangapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.Refuse;
import jobnew.fushikangapp.app.ExitApplication;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.ToastUtil;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: one backend stand-in per JVM, reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static so that later tests reuse the Backend that startBackendOnce started instead of
     * opening another one; it is assigned only there.
     */
    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = startBackendOnce();
        // Runs before every test, not only after the first start, so data changed by one test (for
        // example an advert deleted in HomeTest) is not what the next test starts from.
        backend.reset();
        // The app's singletons outlive a test's application: drop screens of earlier tests.
        clear(NoticeObserver.getInstance(), "observers");
        clear(ExitApplication.getInstance(), "activityList");
        clear(ExitApplication.getInstance(), "lxList");
        // The static toast field is private, so it is opened by reflection and set to null (a null
        // target is used for a static field), leaving ToastUtil holding no Toast from an earlier
        // test.
        Field toast = ToastUtil.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
    }

    /**
     * Per-test map from a route to the handler it had before refuse; as an instance field it
     * starts empty for every test instance.
     */
    private final Map<String, Backend.Handler> refused = new HashMap<>();

    /** The stand-in refuses the route with the text, until allow(route) or the test's end. */
    @SuppressWarnings("unchecked")
    protected void refuse(String route, String text) throws Exception {
        // routes is private in Backend, so reflection reads the route's current handler to save it
        // before it is replaced.
        Field f = Backend.class.getDeclaredField("routes");
        f.setAccessible(true);
        // putIfAbsent keeps the first saved handler, so refusing the same route twice with
        // different texts still restores the real handler and not the first refusal.
        refused.putIfAbsent(route, ((Map<String, Backend.Handler>) f.get(backend)).get(route));
        backend.route(route, r -> {
            throw new Refuse(text);
        });
    }

    /**
     * Needs an earlier refuse of the route; the saved handler is removed from the map as it is put
     * back.
     */
    protected void allow(String route) {
        backend.route(route, refused.remove(route));
    }

    @After
    public void allowRefusedRoutes() {
        // The keys are copied first because allow removes from refused, and removing while
        // iterating the live key set would throw ConcurrentModificationException.
        for (String route : new java.util.ArrayList<>(refused.keySet())) {
            allow(route);
        }
    }

    /**
     * Empties a private List field by reflection; getDeclaredField only looks at the object's own
     * class, so the field must be declared there and not in a superclass.
     */
    private static void clear(Object o, String listField) throws Exception {
        Field f = o.getClass().getDeclaredField(listField);
        f.setAccessible(true);
        ((List<?>) f.get(o)).clear();
    }

    /**
     * Synchronized and null-checked so the Backend starts at most once, and the proxy and host
     * properties are set before any test body builds an activity.
     */
    static synchronized Backend startBackendOnce() throws Exception {
        if (backend == null) {
            // Pictures the app names on outside hosts go to a closed local port, not out.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "9");
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", "9");
            // Passing 0 and then reading backend.port() builds the host URL from the port actually
            // in use.
            backend = Backend.start(0);
            System.setProperty("fushikang.host", "http://127.0.0.1:" + backend.port() + "/capi");
        }
        return backend;
    }

    /** The device has a fix in Shenzhen Nanshan and the app may read it. */
    protected void located() {
        // Grants fine location, enables GPS and sets a last known location stamped with the
        // current time, so code that reads the last known GPS location finds one.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(113.95);
        l.setLatitude(22.54);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 10 seconds: each round runs queued main-looper tasks, checks the
        // condition, then sleeps 20 ms so worker threads can post their answers; a null or false
        // result counts as not yet.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        // When the deadline passes, the test fails with this message instead of hanging.
        fail("condition not reached");
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // With a null intent, a plain explicit intent for cls is built; setup() drives create,
        // start and resume until the activity is visible before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent(app(), cls) : intent);
        return c.setup().get();
    }

    /** Starts the activity that the given one started last, as the platform would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        final Intent[] it = new Intent[1];
        // The intent is captured through a one-element array because a lambda may only read
        // effectively final locals; getNextStartedActivity removes the intent from the queue, so
        // each started intent is followed once.
        waitFor(() -> (it[0] = shadowOf(from).getNextStartedActivity()) != null);
        // If the started activity is of another class, the test fails with both class names in the
        // message.
        if (!it[0].getComponent().getClassName().equals(cls.getName())) {
            fail("started " + it[0].getComponent().getClassName() + ", not " + cls.getName());
        }
        return start(cls, it[0]);
    }

    protected String toast() {
        // Returns null when no toast has been shown since the last reset, which the cart test
        // waits on.
        return ShadowToast.getTextOfLatestToast();
    }

    protected <T extends View> T view(Activity a, int id) {
        // The assertion fails the test at once when the id is not in the layout, rather than
        // leading to a NullPointerException later.
        T v = a.findViewById(id);
        assertNotNull(v);
        return v;
    }

    protected void click(Activity a, int id) {
        View v = view(a, id);
        v.performClick();
        // Idling the main looper runs whatever the click posted before the test checks the
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    /** The text of every shown TextView under v. */
    public static String shownText(View v) {
        // Texts are joined with " | " in depth-first tree order and trim drops only the trailing
        // space, so a single label "A" gives "A |".
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        // Only each view's own visibility flag is checked: GONE or INVISIBLE prunes that whole
        // subtree, and empty TextViews add nothing.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
