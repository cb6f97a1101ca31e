/*
 * Attribute id array SegmentedGroup2 reads its styled attributes with, plus each attribute's index
 * into the resulting TypedArray.
 */
package ui.radio;

public final class SegmentedGroupAttrs {
    public static final int[] SegmentedGroup=new int[]{2130969231, 2130969232, 2130969233, 2130969234};
    public static final int SegmentedGroup_sc_border_width=0;
    public static final int SegmentedGroup_sc_checked_text_color=1;
    public static final int SegmentedGroup_sc_corner_radius=2;
    public static final int SegmentedGroup_sc_tint_color=3;
}
