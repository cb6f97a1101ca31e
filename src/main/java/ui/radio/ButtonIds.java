/*
 * Hard-coded resource ids; SegmentedGroup2 loads the two radio ones as drawables.
 */
package ui.radio;

public final class ButtonIds {
    public static final int radio_checked=2131230997;
    public static final int radio_unchecked=2131230998;
    public static final int button_text_color=2131230868;

}
