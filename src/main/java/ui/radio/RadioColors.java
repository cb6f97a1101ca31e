/*
 * Hard-coded colour resource ids; SegmentedGroup2 uses the selected one as its default tint.
 */
package ui.radio;

final public class RadioColors {
    public static final int radio_button_selected_color = 2131099853;
    public static final int radio_button_unselected_color = 2131099854;
}
