/*
 * Static helpers for two-decimal rounding, lenient number parsing, formatting, XML escaping and
 * splitting "N - Title" captions.
 */
package fme;

import java.math.BigDecimal;
import java.text.DecimalFormat;

class _lib
{
    static double round(double v)
    {
        // Going through Double.toString rounds the printed decimal, so 2.675 gives 2.68, not the
        // 2.67 its binary value would give.
        return new BigDecimal(Double.toString(v)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    static double to_double(String s)
    {
        if (s == null || s.trim().length() == 0) return 0;
        try { return Double.parseDouble(s.trim()); }
        catch (NumberFormatException e) { return 0; }
    }

    static String to_string(double v)
    {
        // Rounds first, then drops trailing zeros without using exponent form: 3.10 prints as 3.1
        // and 5.0 as 5.
        return new BigDecimal(Double.toString(round(v))).stripTrailingZeros().toPlainString();
    }

    static String to_string(int v)
    {
        return Integer.toString(v);
    }

    static String to_format(double v)
    {
        return new DecimalFormat("#,##0.00").format(v);
    }

    // o texto tal como é escrito, dentro de XML ou HTML
    static String escape(String v)
    {
        // & goes first so the entities added for < and > are not escaped again.
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String xml_encode(String tag, String v)
    {
        return "<" + tag + ">" + escape(v) + "</" + tag + ">\n";
    }

    static boolean is_date(String s)
    {
        return CFType_Data.parse_date(s) != null;
    }

    static boolean is_digitsOnly(String s)
    {
        return s.matches("[0-9]+");
    }

    // caption "N - Título"
    static String get_titulo(String caption)
    {
        int i = caption.indexOf(" - ");
        // Without the separator the whole caption is the title; "3 - Dados" gives "Dados".
        return i < 0 ? caption : caption.substring(i + 3);
    }

    static String get_pagina(String caption)
    {
        int i = caption.indexOf(" - ");
        return "Página " + (i < 0 ? "" : caption.substring(0, i));
    }
}
