/*
 * Checks dates as yyyy-MM-dd in two stages: the regex fixes the shape, and the strict parser
 * rejects impossible values such as month 13.
 */
package fme;

import java.text.SimpleDateFormat;
import java.util.Date;

class CFType_Data extends CFType
{
    static final SimpleDateFormat FMT = new SimpleDateFormat("yyyy-MM-dd");

    static { FMT.setLenient(false); }

    CFType_Data()
    {
        super("[0-9]{4}-[0-9]{2}-[0-9]{2}", "Data inválida (aaaa-mm-dd)");
    }

    String check(String s)
    {
        s = super.check(s);
        if (s == null || s.length() == 0) return s;
        return parse_date(s) == null ? null : s;
    }

    static Date parse_date(String s)
    {
        if (s == null || !s.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) return null;
        // A parse failure becomes null, which check treats as a rejection.
        try { return FMT.parse(s); }
        catch (Exception e) { return null; }
    }
}
