// Stand-in for the host platform: small checks of the workflow engine.
package kd.bos.workflow.engine;

public class WfUtils {

    public static boolean isNotEmptyString(Object value) {
        return value != null && !value.toString().isEmpty();
    }
}
