/*
 * Tests CustomNavigationHandler and CustomViewHandler against MyFaces test mocks. Before each
 * test, a render kit whose script service records calls is made the current view's kit, and the
 * navigation handler wraps a handler that only records outcomes, so each test reads the two lists.
 * The navigation tests share the session map through the two CustomNavigationHandler keys, and the
 * view test compares the wrapper's answers with its base's.
 */
package com.sd.util.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sd.util.AdfTestCase;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.FactoryFinder;
import javax.faces.application.NavigationHandler;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.render.RenderKitFactory;

import oracle.jbo.server.ViewObjectImpl;

import org.apache.myfaces.test.mock.MockRenderKit;
import org.apache.myfaces.test.mock.MockViewHandler;
import org.apache.myfaces.trinidad.util.Service;
import org.junit.Before;
import org.junit.Test;

public class ViewHandlersTest extends AdfTestCase {
    /**
     * Outcomes that reached the wrapped handler, in call order; null outcomes are kept too.
     */
    private final List<String> navigated = new ArrayList<String>();
    /**
     * The second argument of each call on the script service, such as the popup script.
     */
    private final List<Object> scripts = new ArrayList<Object>();
    private CustomNavigationHandler handler;
    private Map<String, Object> sessionMap;

    /** ADF Faces' render kit, whose script service the handler asks for. */
    public class ScriptRenderKit extends MockRenderKit implements Service.Provider {
        public <T> T getService(Class<T> type) {
            // Any method of the requested type is answered by this proxy, which adds args[1] and
            // returns null whatever add gives, so the calls it serves must pass at least two
            // arguments.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
                                                    (proxy, method, args) -> scripts.add(args[1]) ? null : null));
        }
    }

    @Before
    public void setUpNavigation() {
        RenderKitFactory kits = (RenderKitFactory) FactoryFinder.getFactory(FactoryFinder.RENDER_KIT_FACTORY);
        kits.addRenderKit("oracle.adf.rich", new ScriptRenderKit());
        facesContext.getViewRoot().setRenderKitId("oracle.adf.rich");
        handler = new CustomNavigationHandler(new NavigationHandler() {
            public void handleNavigation(FacesContext context, String fromAction, String outcome) {
                navigated.add(outcome);
            }
        });
        sessionMap = externalContext.getSessionMap();
    }

    @Test
    public void asksBeforeLeavingUnsavedChanges() {
        // A row created through what bind returns is what this test relies on as unsaved work.
        bind("EmpIterator", new ViewObjectImpl(), "Ename", new Object[] { "Ann" }).createRow();
        handler.handleNavigation(facesContext, null, "home");
        assertEquals(Arrays.asList("openSaveChangesPopup();"), scripts);
        assertEquals("home", sessionMap.get(CustomNavigationHandler.NAV_FORM_KEY));
        assertTrue(navigated.isEmpty());

        // With this flag set, the following navigations are expected to go on without the popup.
        sessionMap.put(CustomNavigationHandler.NO_DISPLAY_SAVE_CHANGES_KEY, Boolean.TRUE);
        handler.handleNavigation(facesContext, null, null);
        // A null outcome leaves the flag in place, while the later outcome home removes it.
        assertEquals(Boolean.TRUE, sessionMap.get(CustomNavigationHandler.NO_DISPLAY_SAVE_CHANGES_KEY));
        handler.handleNavigation(facesContext, null, "home");
        assertEquals(Arrays.asList(null, "home"), navigated);
        assertNull(sessionMap.get(CustomNavigationHandler.NO_DISPLAY_SAVE_CHANGES_KEY));
        // The popup script was sent once, by the first navigation only.
        assertEquals(1, scripts.size());
    }

    @Test
    public void handsOnWhenNothingIsUnsaved() {
        // No row was created here, so the outcome goes straight on and no script is sent.
        handler.handleNavigation(facesContext, "#{bean.save}", "next");
        assertEquals(Arrays.asList("next"), navigated);
        assertTrue(scripts.isEmpty());
    }

    @Test
    public void viewLocaleComesFromViewUtilAndTheRestIsHandedOn() throws Exception {
        final UIViewRoot restored = new UIViewRoot();
        ViewHandler base = new MockViewHandler() {
            @Override
            public UIViewRoot restoreView(FacesContext context, String viewId) {
                restored.setViewId(viewId);
                return restored;
            }
        };
        CustomViewHandler views = new CustomViewHandler(base);
        application.setDefaultLocale(new Locale("ar", "SA"));
        // With ar_SA as the application default the handler gives ar_SA, and with no default it
        // gives the JVM's default locale.
        assertEquals(new Locale("ar", "SA"), views.calculateLocale(facesContext));
        application.setDefaultLocale(null);
        assertEquals(Locale.getDefault(), views.calculateLocale(facesContext));

        // Each result is compared with the base's own answer for the same call, which shows the
        // call is handed on.
        assertEquals(base.calculateRenderKitId(facesContext), views.calculateRenderKitId(facesContext));
        assertEquals(base.getActionURL(facesContext, "/emp.jsf"), views.getActionURL(facesContext, "/emp.jsf"));
        assertEquals(base.getResourceURL(facesContext, "/a.css"), views.getResourceURL(facesContext, "/a.css"));
        UIViewRoot view = views.createView(facesContext, "/emp.jsf");
        assertEquals("/emp.jsf", view.getViewId());
        // The base above records the view id it is given, so the restored root shows that the id
        // was passed through.
        assertEquals(restored, views.restoreView(facesContext, "/dept.jsf"));
        assertEquals("/dept.jsf", restored.getViewId());
        try {
            views.renderView(facesContext, view);
            // Reached only if renderView returned normally.
            fail();
        } catch (FacesException e) {
            // The mock does not render: its failure reaches the caller.
            assertTrue(e.getCause() instanceof UnsupportedOperationException);
        }
    }
}
