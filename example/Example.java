/*
 * Builds an in-memory employee view object with three salaried rows, registers it under an
 * iterator name in a fresh current binding context, and prints the salary total three ways plus
 * the total spelled out in words. Summary is handed only the iterator name, so the context has to
 * be set before it is called, while GroovyUtils is handed the view object itself.
 */
import java.io.PrintStream;

import com.sd.util.adf.GroovyUtils;
import com.sd.util.common.Summary;
import com.sd.util.common.Util;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.jbo.domain.Number;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Totals an iterator's salaries with Summary and GroovyUtils and gives the total in Arabic words.
 * The stand-ins of stubs/ play the ADF application around the library.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // Autoflushing UTF-8 stream, so the Arabic words print intact whatever the platform's
        // default charset is.
        PrintStream out = new PrintStream(System.out, true, "UTF-8");

        ViewObjectImpl employees = new ViewObjectImpl();
        employees.setAttributeNames("Ename", "Sal");
        employees.addStoredRow("Ali", new Number(1500.25));
        employees.addStoredRow("Sara", new Number(2750));
        employees.addStoredRow("Omar", new Number(980.5));
        DCBindingContainer bindings = new DCBindingContainer();
        bindings.addIteratorBinding("EmployeesIterator", employees);
        BindingContext.setCurrent(new BindingContext(bindings, null));

        String total = Summary.getSum("EmployeesIterator", "Sal");
        out.println("Summary.getSum: " + total);
        out.println("GroovyUtils sum: " + GroovyUtils.get(employees).sum("Sal"));
        // Only 1500.25 and 2750 pass the filter, so this sum is 4250.25 against 5230.75 for all
        // three rows.
        out.println("GroovyUtils sum where Sal > 1000: " + GroovyUtils.get(employees).sum("Sal", "Sal > 1000"));
        out.println("In words: " + Util.convertNumberToText(Double.parseDouble(total)));
    }
}
