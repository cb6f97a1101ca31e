/*
 * Named int constants; being static final with literal initializers, they are compile-time
 * constants and can be used as switch case labels.
 */
package app.main;

public final class StringResources
{
    public static final int app_settings = 2131886080;
    public static final int editor_camera_settings = 2131886081;
    public static final int network_security_config = 2131886084;
    public static final int standalone_badge = 2131886085;
    public static final int standalone_badge_gravity_bottom_end = 2131886086;
    public static final int standalone_badge_gravity_bottom_start = 2131886087;
    public static final int standalone_badge_gravity_top_start = 2131886088;
    public static final int standalone_badge_offset = 2131886089;
}
