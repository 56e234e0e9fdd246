package kd.hrmp.hrobs.common.constants;

/**
 * Constants of the portal scheme layout.
 */
public final class PortalSchemeLayoutConstants {

    /**
     * Card type id of the custom-form card: its cards open their own bound form.
     */
    public static final long CARD_TYPE_1040 = 1040L;

    private PortalSchemeLayoutConstants() {
    }
}
