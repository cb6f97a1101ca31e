/*
 * Hard-coded dimension resource ids for SegmentedGroup2's default corner radius and border width.
 */
package ui.radio;

public final class RadioDimens {
    public static final int radio_button_conner_radius=2131165551;
    public static final int radio_button_stroke_border=2131165552;
}
