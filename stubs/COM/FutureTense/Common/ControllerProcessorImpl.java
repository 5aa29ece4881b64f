/*
 * Stands in for the host application's controller processor, which ControllerStatusEventListener
 * loads by name: it prints the controller names it is asked to compile and keeps each set it gets
 * in COMPILED, where a test can read them.
 */
package COM.FutureTense.Common;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControllerProcessorImpl {

	public static final List<Set<String>> COMPILED = new CopyOnWriteArrayList<Set<String>>();

	public void compileAllNoCacheInvalidation(final Set<String> controllers) {
		System.out.println("Compiling controllers " + controllers);
		COMPILED.add(controllers);
	}
}
