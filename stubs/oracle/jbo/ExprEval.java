package oracle.jbo;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.util.Collections;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components): evaluates a Groovy expression for a
 * row with the real Groovy package. The row's attribute names are variables and adf.object is the
 * row.
 */
public class ExprEval {
    private final Script script;

    public ExprEval(String expression, int flags) {
        script = new GroovyShell().parse(expression);
    }

    /** The result is typed by the caller, as GroovyUtils' aggregators take it. */
    @SuppressWarnings("unchecked")
    public <T> T evaluateForRow(final Row row) {
        script.setBinding(new Binding() {
            @Override
            public Object getVariable(String name) {
                if ("adf".equals(name)) {
                    return Collections.singletonMap("object", row);
                }
                return row.getAttribute(name);
            }
        });
        return (T) script.run();
    }
}
