package kd.hrmp.hrobs.common.constants;

/**
 * Common constants of the self-service portal.
 */
public final class HROBSConstants {

    /**
     * Full-width comma, joining names shown to the user.
     */
    public static final String CN_COMMA = "，";

    private HROBSConstants() {
    }
}
