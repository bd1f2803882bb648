/*
 * Describes one table column: its XML tag, a centred HTML header, whether it is written to XML,
 * editable or shown, and an optional validator used for its cells.
 */
package fme;

import javax.swing.SwingConstants;

class CHTabColModel
{
    String col_tag;
    String col_name;
    boolean xml, editable, visible;
    CFType validator;
    int align = SwingConstants.LEFT;
    boolean disable_row_calc = false;

    CHTabColModel(String tag, String header, boolean xml, boolean editable, boolean visible, CFType validator)
    {
        col_tag = tag;
        col_name = "<html><div align='center'>" + (header == null ? "" : header) + "</div></html>";
        this.xml = xml;
        this.editable = editable;
        this.visible = visible;
        this.validator = validator;
    }

    /**
     * This form always writes the column to XML and replaces the default LEFT alignment.
     */
    CHTabColModel(String tag, String header, int align, boolean editable, boolean visible, CFType validator)
    {
        this(tag, header, true, editable, visible, validator);
        this.align = align;
    }
}
